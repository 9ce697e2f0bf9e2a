/*
 * Click handler that acts on one of several screens according to type. The actions are sending a
 * product form, counting support-screen taps, starting login, opening contact us, opening the year
 * picker, skipping editorial preferences, asking the map for the GPS position, and finishing a
 * walkthrough step.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Same pattern as ClickDispatcher: type picks the action, and target must match that action's
 * cast. Unlisted types fall to the walkthrough case.
 */
public final class EventMapClickListener implements View.OnClickListener {
    /**
     * Taps on the support screen that reveal the density and resolution line.
     */
    public static final int SUPPORT_TAPS = 5;

    public final Object target;
    public final int type;

    public EventMapClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 2:
                ((NewProductAdapter.NewProductFormListener) target).sendData();
                break;
            case 3: {
                SupportActivity activity = (SupportActivity) target;
                // The count lives on the activity, so taps through every listener made for that
                // activity add to it. Taps 1 to 4 do nothing, and the fifth and any later tap show
                // the line.
                if (++activity.visitCount >= SUPPORT_TAPS) {
                    activity.findViewById(R.id.density).setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4: {
                // Login runs only when the fragment is hosted by a ContentActivity.
                CommentsFragment fragment = (CommentsFragment) target;
                if (fragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity) fragment.getActivity()).login();
                }
                break;
            }
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                // A detached fragment has no context, and the tap is then ignored.
                if (fragment.getContext() != null) {
                    ContactUsActivity.start(fragment.getContext());
                }
                break;
            }
            case 7: {
                // Same as the calendar icon: the picker opens only while the year is editable.
                UserProfileFragment fragment = (UserProfileFragment) target;
                if (fragment.yearInput.isEnabled()) {
                    fragment.showYearPicker();
                }
                break;
            }
            case 8:
                // "Not now" skips the screen the same way back does.
                ((EditorialPrefsActivity) target).onBackPressed();
                break;
            case 9: {
                MapFragment fragment = (MapFragment) target;
                // With no position listener set, the tap does nothing.
                if (fragment.positionListener != null) {
                    fragment.positionListener.onGpsPosition();
                }
                break;
            }
            default: {
                // The highlighted copy of the button closes the walkthrough and acts as the button.
                WalkthroughDialog dialog = (WalkthroughDialog) target;
                dialog.dismiss();
                // The listener is static, shared by every WalkthroughDialog. It hears of the
                // dismissal before the anchor's own click runs.
                if (WalkthroughDialog.listener != null) {
                    WalkthroughDialog.listener.onDismiss();
                }
                // performClick runs the anchor view's own click handler, so the real button acts
                // only after the dialog is already closed.
                dialog.currentStep.anchor.view.performClick();
                break;
            }
        }
    }
}
