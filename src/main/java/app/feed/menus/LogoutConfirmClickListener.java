/*
 * Click handler tied to one settings fragment and one dialog. The dialog is dismissed first, so it
 * closes even when the fragment has already lost its context or view. Each later step then checks
 * the fragment's state on its own.
 */
package app.feed.menus;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * The confirm button of the logout dialog: the dialog closes, the user is signed out and the
 * settings show the guest state. The guest token was fetched before the dialog opened.
 */
public final class LogoutConfirmClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final AlertDialog dialog;
    public final int kind;

    public LogoutConfirmClickListener(SettingsFragment fragment, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Only a signed-in user can be signed out.
        if (fragment.getContext() != null && fragment.session.isLoggedIn()) {
            fragment.session.logout(fragment.getContext());
        }
        // The views are refreshed only while the fragment still has a view. This happens whether
        // or not a logout actually ran.
        if (fragment.getView() != null) {
            fragment.refreshViews();
        }
    }
}
