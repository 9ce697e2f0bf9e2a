/*
 * Replaces the controller's stored notification preferences with those in the server reply, keyed
 * by preference id, and then reports a null success. The caller reads the preferences from the
 * controller once the callback fires.
 */
package app.callbacks2;

import android.util.Log;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPreferencesFetchListener extends CoreDefaultErrorResponseListener
{
	public final PushNotificationCtrl controller;
	public final CoreController.ParsedResponse callback;

	public NotificationPreferencesFetchListener(PushNotificationCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.controller = controller;
		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		JSONObject result = (JSONObject)response;
		try {
			// The map is cleared before parsing, so a JSON error midway leaves only the entries
			// parsed up to that point.
			controller.notificationPreferences.clear();
			JSONArray data = result.getJSONArray("response");

			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				NotificationPreference pref = new NotificationPreference(json);
				controller.notificationPreferences.put(pref.getId(), pref);
			}

			callback.onSuccess(null);
		}
		catch (JSONException e) {
			Log.e("PushNotificationCtrl", e.getLocalizedMessage());
			callback.onError(e.getLocalizedMessage());
		}
	}
}
