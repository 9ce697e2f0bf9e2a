/*
 * Mirrors the follow handler for a successful unfollow. It stores UNFOLLOW on the shared
 * controller and rebuilds the sheet's items with the not-followed flag. On a public profile, it
 * passes the status on and refreshes the follow view with false. Errors are ignored.
 */
package it.qualebex.qualebex.ui.feed.controller;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class UnfollowResponseListener extends CoreResponseListener
{
  public final FeedDialogViewCtrl viewCtrl;

  public UnfollowResponseListener(final FeedDialogViewCtrl viewCtrl)
  {
    this.viewCtrl = viewCtrl;
  }

  @Override
  public void onSuccess(Object object)
  {
    String response = (String) object;
    // The local copy of UNFOLLOW is what the profile screen receives below.
    FeedDialogViewCtrl.Follow follow = viewCtrl.followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
    if (viewCtrl.feedItems != null && !viewCtrl.feedItems.isEmpty()) viewCtrl.feedItems.clear();
    // false is the flag the follow handler passes as true, so the two handlers load opposite item
    // lists into the same sheet.
    viewCtrl.feedItems = Feed.getUserContentTypeItemList(viewCtrl.activity, false);
    viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
    if (viewCtrl.activity instanceof PublicProfileActivity)
    {
      ((PublicProfileActivity) viewCtrl.activity).setFollowStatus(follow);
      ((PublicProfileActivity) viewCtrl.activity).onFollowView(false);
    }
  }

  @Override
  public void onError(VolleyError error)
  {
    // ignore
  }
}
