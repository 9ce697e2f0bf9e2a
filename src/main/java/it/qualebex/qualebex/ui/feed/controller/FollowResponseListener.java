/*
 * On a successful follow request, records FOLLOW in the shared FeedDialogViewCtrl and replaces the
 * sheet's items with the list Feed builds for the followed state. On a public profile, it also
 * passes the new status to that screen and refreshes its follow view. Errors are ignored, so the
 * dialog keeps its previous state.
 */
package it.qualebex.qualebex.ui.feed.controller;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class FollowResponseListener extends CoreResponseListener
{
  public final FeedDialogViewCtrl viewCtrl;

  public FollowResponseListener(final FeedDialogViewCtrl viewCtrl)
  {
    this.viewCtrl = viewCtrl;
  }

  @Override
  public void onSuccess(Object object)
  {
    String response = (String) object;
    // The chained assignment stores FOLLOW on the controller and keeps a local copy to hand to the
    // profile screen below.
    FeedDialogViewCtrl.Follow follow = viewCtrl.followStatus = FeedDialogViewCtrl.Follow.FOLLOW;
    // The old list is emptied before the field is reassigned; the null check covers a dialog that
    // never had items.
    if (viewCtrl.feedItems != null && !viewCtrl.feedItems.isEmpty()) viewCtrl.feedItems.clear();
    viewCtrl.feedItems = Feed.getUserContentTypeItemList(viewCtrl.activity, true);
    viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
    if (viewCtrl.activity instanceof PublicProfileActivity)
    {
      ((PublicProfileActivity) viewCtrl.activity).setFollowStatus(follow);
      ((PublicProfileActivity) viewCtrl.activity).onFollowView(true);
    }
  }

  @Override
  public void onError(VolleyError error)
  {
    // ignore
  }
}
