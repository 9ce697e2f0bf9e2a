/*
 * Receives the parsed comment options for a notification screen. On success it builds a
 * CommentsFragment from them, the value 100 and the comment id in the activity's KEY_COMMENT_ID
 * extra, and adds it to the comments container. On error the server message is shown in a short
 * toast.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

public class CommentsOpenResponse implements CoreController.ParsedResponse<CommentsOptions> {

  public final ContentNotificationActivity activity;

  public CommentsOpenResponse(ContentNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(CommentsOptions response) {
    CommentsFragment commentsFragment = CommentsFragment.getInstance(response, 100, activity.intent.getStringExtra("KEY_COMMENT_ID"));
    // This uses add, so the new fragment goes on top of any already in the container. The commit
    // runs asynchronously.
    activity.getSupportFragmentManager().beginTransaction().add(R.id.comments_fragment_container, commentsFragment).commit();
  }

  @Override
  public void onError(String error) {
    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
  }
}
