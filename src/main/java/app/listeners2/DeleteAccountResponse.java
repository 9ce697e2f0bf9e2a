/*
 * Completes the account deletion flow. Success clears the stored session, hides the progress
 * overlay, shows a long toast, starts MainActivity and finishes the deletion screen. An error only
 * hides the overlay and shows the server message. The overlay's visibility is the same
 * progressContainer state that TouchActionListener kind 0 checks before it consumes touches.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.network.CoreController;

public class DeleteAccountResponse implements CoreController.ParsedResponse<UserModel> {

  public final DeleteAccountActivity activity;

  public DeleteAccountResponse(DeleteAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(UserModel response) {
    // The session is cleared before MainActivity is started and before this screen finishes.
    activity.session.delete(activity.getContext());

    activity.progressContainer.setVisibility(View.GONE);
    Toast.makeText(activity.getApplicationContext(), R.string.account_deleted, Toast.LENGTH_LONG).show();

    Intent intent = new Intent(activity.getContext(), MainActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public void onError(String error) {
    activity.progressContainer.setVisibility(View.GONE);
    Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
  }
}
