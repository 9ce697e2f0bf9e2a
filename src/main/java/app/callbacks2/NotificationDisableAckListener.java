package app.callbacks2;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acknowledges a successful disable-all-notifications reply by passing null to the success
 * callback. Failures go through the parent listener to the error callback.
 */
public class NotificationDisableAckListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;

	public NotificationDisableAckListener(PushNotificationCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		// The body is cast but not read, so the caller only learns that the request completed.
		JSONObject result = (JSONObject)response;
		callback.onSuccess(null);
	}
}
