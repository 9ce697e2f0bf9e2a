/*
 * Builds a FiltersGroup from the response JSON and passes it to the success callback. Errors are
 * handled by the parent listener with the error callback.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FiltersGroupListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public FiltersGroupListener(FiltersCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// A response that is not a JSONObject throws ClassCastException here.
		JSONObject json = (JSONObject)response;
		FiltersGroup group = new FiltersGroup(json);
		callback.onSuccess(group);
	}
}
