/*
 * Turns a successful notification preference edit reply into a null success on the callback.
 * Errors are left to the parent listener and its error callback.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEditListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public NotificationEditListener(PushNotificationCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// The body is cast but ignored, so no updated preference is returned to the caller.
		JSONObject result = (JSONObject)response;
		callback.onSuccess(null);
	}
}
