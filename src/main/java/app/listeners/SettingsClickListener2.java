/*
 * Dispatches one click by the integer kind given at construction, acting on a single target cast
 * per branch. Kind 0 submits a discussion form and kind 1 hides the view and may close a contact
 * screen. Kind 2 opens sign-in from settings, kind 3 opens a location picker on sign-up, and any
 * other kind starts GPS location on a user profile.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.util.Objects;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewDiscussionAdapter.NewDiscussionFormListener listener = (NewDiscussionAdapter.NewDiscussionFormListener) target;
                listener.sendData();
                break;
            }
            case 1: {
                ContactUserActivity activity = (ContactUserActivity) target;
                Objects.requireNonNull(activity);
                // The view is hidden on every click. The activity finishes only while isSending is
                // true.
                view.setVisibility(View.GONE);
                if (activity.isSending) {
                    activity.finish();
                    break;
                } else {
                    return;
                }
            }
            case 2: {
                SettingsFragment fragment = (SettingsFragment) target;
                // Sign-in opens only when the fragment is hosted in MainActivity. An analytics
                // event is logged first through the application, which must be a MainAppLauncher.
                // In any other activity the click does nothing.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");
                    SignInActivity.openSignIn(fragment.getContext(), false);
                    break;
                } else {
                    return;
                }
            }
            case 3: {
                SignUpProfileFragment fragment = (SignUpProfileFragment) target;
                fragment.onLocationPicker();
                break;
            }
            // Every kind not matched above is treated as a UserProfileFragment target.
            default:
                UserProfileFragment fragment = (UserProfileFragment) target;
                fragment.onGpsLocation();
                break;

        }
    }
}
