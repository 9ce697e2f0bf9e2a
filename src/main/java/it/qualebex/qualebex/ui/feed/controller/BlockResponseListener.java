/*
 * Reacts to a successful block request by updating the screen that opened the feed dialog. A
 * FeedFragment shown in MainActivity is told directly. ContentActivity and PublicProfileActivity
 * instead mark the shared FeedDialogViewCtrl as BLOCKED, rebuild the sheet's items with the
 * block-user list, and send a local broadcast. Errors are dropped, so the controller keeps its
 * previous state.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

public class BlockResponseListener extends CoreResponseListener
{
  public final FeedDialogViewCtrl viewCtrl;

  public BlockResponseListener(final FeedDialogViewCtrl viewCtrl)
  {
    this.viewCtrl = viewCtrl;
  }

  @Override
  public void onSuccess(Object object)
  {
    String response = (String) object;
    // The current fragment is fetched twice, once for the type check and once for the call, so it
    // must not change between the two.
    if (viewCtrl.activity instanceof MainActivity &&
            ((MainActivity) viewCtrl.activity).getCurrentFragment() instanceof FeedFragment)
    {
      ((FeedFragment) ((MainActivity) viewCtrl.activity).getCurrentFragment()).onFeedBlockUser(viewCtrl.contentId.
              getId());
    }

    if (viewCtrl.activity instanceof ContentActivity)
    {
      viewCtrl.blockStatus = FeedDialogViewCtrl.Block.BLOCKED;
      // The broadcast uses action "MainActivity" with FEED_BLOCK_USER true and the content id
      // under FOLLOW_CONTENT_ID, so any receiver registered locally for that action learns of the
      // block and the content it concerns.
      LocalBroadcastManager.getInstance(viewCtrl.activity).sendBroadcast(new Intent("MainActivity")
              .putExtra("FEED_BLOCK_USER", true).putExtra("FOLLOW_CONTENT_ID", viewCtrl.contentId.getId()));

      // Replacing the items and pushing them into the open sheet lets the dialog show the blocked
      // state without being reopened.
      viewCtrl.feedItems = Feed.getBlockUserTypeItemList(viewCtrl.activity);
      viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
    }

    if (viewCtrl.activity instanceof PublicProfileActivity)
    {
      viewCtrl.blockStatus = FeedDialogViewCtrl.Block.BLOCKED;
      ((PublicProfileActivity) viewCtrl.activity).setIsBlock(true);
      viewCtrl.feedItems = Feed.getBlockUserTypeItemList(viewCtrl.activity);
      viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
      // This is the same broadcast as the content branch, sent here after the profile flag and
      // dialog items are updated.
      LocalBroadcastManager.getInstance(viewCtrl.activity).sendBroadcast(new Intent("MainActivity")
              .putExtra("FEED_BLOCK_USER", true).putExtra("FOLLOW_CONTENT_ID", viewCtrl.contentId.getId()));
    }
  }

  @Override
  public void onError(VolleyError error)
  {
    // ignore
  }
}
