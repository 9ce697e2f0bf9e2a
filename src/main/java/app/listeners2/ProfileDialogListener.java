/*
 * Reacts to the profile dialog. Confirming starts MainActivity and finishes the ProfileActivity,
 * so it leaves the back stack. Dismissing does nothing and the profile screen stays open.
 */
package app.listeners2;

import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;

public class ProfileDialogListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity.getContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
