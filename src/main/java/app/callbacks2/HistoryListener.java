/*
 * Treats any successful history response as plain completion. It hands null to the success
 * callback and leaves errors to the parent listener.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public HistoryListener(HistoryCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// The body is cast but its contents are not read, so callers learn only that the call
		// succeeded.
		JSONObject result = (JSONObject)response;

		callback.onSuccess(null);
	}
}
