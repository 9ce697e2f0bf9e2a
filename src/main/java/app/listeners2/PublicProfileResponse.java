/*
 * Loads the profile with a single request. Success binds the author and hides both progress views.
 * Failure shows a short toast and also hides them, so the screen stays open in both cases.
 */
package app.listeners2;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.CoreController;

public class PublicProfileResponse implements CoreController.ParsedResponse<CommentAuthor> {

  public final PublicProfileActivity activity;

  public PublicProfileResponse(PublicProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(CommentAuthor response) {
    activity.bindAuthorProfile(response);
    activity.progressContainer.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onError(String error) {
    String msg = error;
    // A null error, or any message containing "JSON", is replaced by the generic loading-error
    // string. Any other server message is shown as it is.
    if (error == null || error.contains("JSON")) {
      msg = activity.getContext().getString(R.string.error_loading);
    }
    Toast.makeText(activity.getContext(), msg, Toast.LENGTH_SHORT).show();
    activity.progressContainer.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.GONE);
  }
}
