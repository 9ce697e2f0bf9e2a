/*
 * Gives activities a helper that builds and shows a two-button AlertDialog and reports the user's
 * answer to a listener.
 */
package it.qualebex.qualebex.dialog;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.network.uielements.CoreActivity;

/**
 * Activity that can ask the user to confirm or dismiss something in a dialog.
 */
public class DialogActivity extends CoreActivity {

    public interface DialogEventListener {
        void onConfirm();
        void onDismiss();
    }

    /**
     * Icon, title and description may be null and are then left out. The confirm button calls
     * onConfirm only; the dismiss button and cancelling the dialog (back, tap outside) call
     * onDismiss.
     */
    public AlertDialog showDialog(Drawable icon, String title, String description, String confirm, String dismiss, final DialogEventListener listener) {
        // The listener is called from the button and cancel callbacks, so it must not be null.
        // Only one of onConfirm or onDismiss runs per answer, because a button click dismisses the
        // dialog without cancelling it. The shown dialog is returned, and closing it from code
        // calls neither method.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (description != null) {
            builder.setMessage(description);
        }
        builder.setPositiveButton(confirm, (dialog, which) -> listener.onConfirm());
        builder.setNegativeButton(dismiss, (dialog, which) -> listener.onDismiss());
        builder.setOnCancelListener(dialog -> listener.onDismiss());
        return builder.show();
    }
}
