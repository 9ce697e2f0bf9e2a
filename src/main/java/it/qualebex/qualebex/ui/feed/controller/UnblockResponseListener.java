/*
 * Handles a successful unblock by setting the shared controller's block status to NOT_BLOCKED when
 * the host is ContentActivity or PublicProfileActivity; on the profile it also clears the block
 * flag. Unlike blocking, this handler sends no broadcast and does not rebuild the sheet's items.
 * Errors are ignored.
 */
package it.qualebex.qualebex.ui.feed.controller;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class UnblockResponseListener extends CoreResponseListener
{
  public final FeedDialogViewCtrl viewCtrl;

  public UnblockResponseListener(final FeedDialogViewCtrl viewCtrl)
  {
    this.viewCtrl = viewCtrl;
  }

  @Override
  public void onSuccess(Object object)
  {
    String response = (String) object;
    // For any other host activity, the block status is left as it was.
    if (viewCtrl.activity instanceof ContentActivity) viewCtrl.blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
    if (viewCtrl.activity instanceof PublicProfileActivity)
    {
      viewCtrl.blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
      ((PublicProfileActivity) viewCtrl.activity).setIsBlock(false);
    }
  }

  @Override
  public void onError(VolleyError error)
  {
    // ignore
  }
}
