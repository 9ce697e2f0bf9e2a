/*
 * Turns two finished grouped requests, one for blocks and one for content, into a single list for
 * a parsed-response callback. When the whole batch succeeded, AdCtrl.mergeBlocks merges the two
 * lists. Otherwise the blocks list is delivered on its own, or an error string is reported if even
 * that is missing.
 */
package app.callbacks2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

public final class AdMergeMultipleRequestsListener implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
	public final ChannelCtrl.ChannelResponseCallback channelCallback;
	public final CoreController.ParsedResponse callback;

	public final MultipleCoreRequests.CtrlRequest blocksRequest;
	public final MultipleCoreRequests.CtrlRequest contentRequest;

	public AdMergeMultipleRequestsListener(ChannelCtrl.ChannelResponseCallback channelCallback, CoreController.ParsedResponse callback, MultipleCoreRequests.CtrlRequest blocksRequest, MultipleCoreRequests.CtrlRequest contentRequest)
	{
		this.channelCallback = channelCallback;
		this.callback = callback;

		this.blocksRequest = blocksRequest;
		this.contentRequest = contentRequest;
	}

	@Override public final void onAllFinished(boolean success)
	{
		List results;

		if (success) {
			results = AdCtrl.mergeBlocks((List)blocksRequest.getResult(), (List)contentRequest.getResult());
		}
		else {
			// A failed batch with no blocks has nothing to show. The localized loading error, read
			// through the channel controller's view context, goes to the callback instead.
			if (blocksRequest.getResult() == null) {
				callback.onError(channelCallback.controller.getView().getContext().getString(R.string.error_loading));
				return;
			}

			// Blocks that did arrive are delivered without the content list, so a failed content
			// request still yields a partial result.
			results = (List)blocksRequest.getResult();
		}

		callback.onSuccess(results);
	}
}
