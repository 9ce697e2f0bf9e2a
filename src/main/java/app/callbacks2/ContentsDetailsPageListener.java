/*
 * Wraps a content details response, together with the requested content id, into a
 * ContentsDetailsPage and passes it to the success callback, leaving errors to the parent
 * listener.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentsDetailsPageListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse callback;
	public final String contentId;

	public ContentsDetailsPageListener(ContentCtrl controller, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, String contentId)
	{
		super(errorCallback);

		this.callback = callback;
		this.contentId = contentId;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		// The id comes from the constructor rather than from the response, so the page carries the
		// id that was asked for.
		ContentsDetailsPage result = new ContentsDetailsPage(contentId, json);
		callback.onSuccess(result);
	}
}
