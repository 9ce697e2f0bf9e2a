/*
 * Updates the contact-user dialog when the send request returns. On success it shows the dialog
 * container with the success text and the author title, sets a green success icon and sets
 * isSending. On error it passes the message to showDialogError. The JSON body is not read.
 */
package app.listeners2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public class ContactUserResponse implements CoreController.ParsedResponse<JSONObject> {

  public final ContactUserActivity activity;

  public ContactUserResponse(ContactUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response) {
    // The two strings are joined by a single space, the success text first and the author title
    // second.
    activity.dialogText.setText(String.format("%s %s", activity.getString(R.string.contact_user_success), activity.authorTitle));
    activity.dialogContainer.setVisibility(View.VISIBLE);
    Drawable icon = ContextCompat.getDrawable(activity.getContext(), R.drawable.round_success_green);
    activity.dialogStatusIcon.setImageDrawable(icon);
    activity.isSending = true;
  }

  @Override
  public void onError(String error) {
    activity.showDialogError(error);
  }
}
