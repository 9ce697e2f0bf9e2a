/*
 * Reports a successful disable-notifications reply as a null success on the callback. Errors reach
 * the error callback through the parent listener.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDisableListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public NotificationDisableListener(PushNotificationCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// Nothing is read from the body, so the callback carries completion only, never server
		// data.
		JSONObject result = (JSONObject)response;
		callback.onSuccess(null);
	}
}
