/*
 * Routes a click to one of six actions chosen by the integer action code, casting the stored
 * Object target when the click arrives. Branches forward a content type to a form listener, open a
 * support email chooser, go back, dismiss a dialog, or refresh the selected-dislike label on the
 * editorial preferences screen.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

import java.util.Objects;

/** Click listener that runs one of several actions on its target, chosen by {@code action}. */
public final class ClickActionDispatcher implements View.OnClickListener {

    /**
     * Values 1 to 5 pick a branch. Any other value falls to the default branch, which expects an
     * EditorialPrefsActivity.
     */
    public final int action;
    public final Object target;

    public ClickActionDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                NewDiscussionAdapter.ContentLabelHolder contentLabelHolder = (NewDiscussionAdapter.ContentLabelHolder) target;
                // Reads the type from the holder's itemView tag.
                contentLabelHolder.listener.onItemSelected((NewContent.ContentType) contentLabelHolder.itemView.getTag());
                return;
            case 2:
                ((NewProductAdapter.NewProductFormListener) target).onItemSelected((NewContent.ContentType) view.getTag());
                return;
            case 3:
                // A null target throws NullPointerException here, before any intent is built.
                Objects.requireNonNull((SupportActivity) target);
                // The body starts with blank lines and a separator line, then the SDK level and
                // the device model joined by a slash.
                String body = "\n\n\n\n -------- Non Cancellare --------\n[SampleApp/7.0.4.1/197] " + Build.VERSION.SDK_INT + "/" + Build.MODEL;
                Intent intent = new Intent("android.intent.action.SEND", Uri.parse("mailto:support@mail.example"));
                // Intent.setType clears any data set before it, so the mailto URI is dropped and
                // the recipient comes only from EXTRA_EMAIL.
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra("android.intent.extra.TEXT", body);
                ((SupportActivity) target).startActivity(Intent.createChooser(intent, "Invia"));
                return;
            case 4:
                ((FilteredActivity) target).onBackPressed();
                return;
            case 5:
                ((AlertDialog) target).dismiss();
                return;
            default:
                EditorialPrefsActivity editorialPrefsActivity = (EditorialPrefsActivity) target;
                // With 3 dislikes selected, the label uses the plural resource with 3 as its
                // format argument; with 0 it falls back to the fixed name string.
                int size = editorialPrefsActivity.adapter.getSelectedDislike().size();
                editorialPrefsActivity.selectedView.startAnimation(editorialPrefsActivity.createFadeScaleAnimation(0, 1.0f, 0.5f));
                if (size > 0) {
                    editorialPrefsActivity.selectedView.setText(editorialPrefsActivity.getResources().getQuantityString(it.qualebex.qualebex.R.plurals.editorial_action_selected, size, Integer.valueOf(size)));
                } else {
                    editorialPrefsActivity.selectedView.setText(it.qualebex.qualebex.R.string.name_editorial_action);
                }
                editorialPrefsActivity.selectedView.startAnimation(editorialPrefsActivity.createFadeScaleAnimation(100, 0.5f, 1.0f));
                return;
        }
    }
}
