/*
 * Reports a successful notification settings reply as a null success on the callback. Errors go
 * through the parent listener to the error callback.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public NotificationSettingsListener(PushNotificationCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// The body is cast but not read, so the caller receives no settings data from this
		// listener.
		JSONObject result = (JSONObject)response;

		callback.onSuccess(null);
	}
}
