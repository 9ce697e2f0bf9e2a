/*
 * Shows one dialog at a time over the upload form: a progress dialog first, then an outcome dialog
 * that replaces it. Every show goes through dismiss(), which closes the current dialog and clears
 * the stored views. As a result, progress updates that arrive after the outcome is shown find no
 * bar and are ignored. The context is taken from the view once, and only a success outcome acts on
 * it beyond showing dialogs.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Progress and outcome of a content upload, over the upload form (the view it is given). Success
 * closes the form when dismissed; an error leaves it open to be corrected.
 */
public class DialogUpload {

    public final View view;
    public final Context context;
    public AlertDialog dialog;
    public TextView messageView;
    public ProgressBar progressBar;

    public DialogUpload(View view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * Opens the dialog with the message and an empty progress bar.
     */
    public void showDialog(String message) {
        dismiss();

        // Converts 24 dp to pixels: at density 2.0 the padding is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        layout.addView(progressBar);

        // Not cancelable, so back or a tap outside cannot close it while the upload runs; only
        // dismiss() or a following outcome does.
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .show();
    }

    /**
     * percentage goes from 0 to 100.
     */
    public void setProgress(long percentage) {
        if (progressBar != null) {
            // The value is clamped to 0–100 and narrowed to int: 150 shows 100 and -5 shows 0.
            // Nothing happens when no progress dialog is open.
            progressBar.setProgress((int) Math.max(0, Math.min(100, percentage)));
        }
    }

    public void showDialogError(String reason) {
        showOutcome(reason, false);
    }

    public void showDialogSuccess(String message) {
        showOutcome(message, true);
    }

    public final void showOutcome(String message, boolean success) {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    d.dismiss();
                    // The form closes only when the view's context is an Activity; otherwise just
                    // the dialog closes.
                    if (success && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        progressBar = null;
        messageView = null;
    }
}
