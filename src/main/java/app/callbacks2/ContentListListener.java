/*
 * Converts a list response into ContentDetails objects, each resolved against the given base URL,
 * and hands the list to the success callback. Failures reach the error callback through the parent
 * listener.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListListener extends CoreDefaultErrorResponseListener
{
	public final String baseUrl;
	public final CoreController.ParsedResponse callback;

	public ContentListListener(ContentCtrl controller, CoreController.ParsedResponse errorCallback, String baseUrl, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.baseUrl = baseUrl;
		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		JSONArray array = json.getJSONArray("objects");

		List<ContentDetails> list = new ArrayList<>();
		// The order of the objects array is kept, an empty array delivers an empty list, and a
		// missing array throws JSONException out of onSuccess.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			list.add(new ContentDetails(baseUrl, object));
		}

		callback.onSuccess(list);
	}
}
