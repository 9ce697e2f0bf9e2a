/*
 * Parses a channel's content listing into display blocks. Each entry of the response's objects
 * array becomes a ContentDetails resolved against the channel base URL, is wrapped in a
 * BlockItemNews and is tagged with a block type. Errors go through the parent listener to the
 * error callback given to the constructor.
 */
package app.callbacks2;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelBlocksListener extends CoreDefaultErrorResponseListener
{
	public final Channel channel;
	public final CoreController.ParsedResponse callback;

	public ChannelBlocksListener(ChannelCtrl controller, CoreController.ParsedResponse errorCallback, Channel channel, CoreController.ParsedResponse callback)
	{
		super(errorCallback);

		this.channel = channel;
		this.callback = callback;
	}

	@Override public void onSuccess(Object response) throws JSONException
	{
		JSONObject json = (JSONObject)response;
		// getJSONArray throws JSONException when the key is absent, and that exception leaves
		// onSuccess before the callback runs.
		JSONArray items = json.getJSONArray("objects");

		List<Block> blocks = new ArrayList<>();

		for (int i = 0; i < items.length(); i++) {
			JSONObject object = items.getJSONObject(i);
			ContentDetails content = new ContentDetails(channel.getBaseUrl(), object);

			String blockString;
			// Entries that carry a video get the video-single type, all others news-single-light;
			// the list keeps the response order.
			if (content.getVideo() != null) {
				blockString = "video-single";
			}
			else {
				blockString = "news-single-light";
			}

			BlockItemNews info = new BlockItemNews(channel, content);
			blocks.add(new Block(blockString, info));
		}

		callback.onSuccess(blocks);
	}
}
