/*
 * Serves as one View.OnClickListener for several screens, choosing its behaviour from the action
 * code fixed at construction and casting target to the type that code expects. The code and target
 * type must match at each call site, because a mismatched pair fails with ClassCastException only
 * when the view is clicked. Any code other than 0 to 5 falls to the default branch, which treats
 * target as a sign-up adapter.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class FeedClickListener implements View.OnClickListener {
    /**
     * Untyped receiver of the action, whose runtime type must match the branch that action
     * selects.
     */
    public final Object target;
    public final int action;

    public FeedClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                NewDiscussionAdapter.NewDiscussionFormListener listener0 = (NewDiscussionAdapter.NewDiscussionFormListener) target;

                // The clicked view's tag must hold a NewContent.ContentType, and a null tag is
                // passed on as null.
                listener0.onItemSelected((NewContent.ContentType)v.getTag());
                break;
            case 1:
                FeedWizardActivity activity0 = ((FeedWizardActivity) target);

                // Track action
                ((MainAppLauncher) activity0.getApplicationContext()).getAnalytics().trackEvent(15, 50, activity0.getScopeName(activity0.step));

                // Close
                activity0.finish();
                break;
            case 2:
                // Retrieve target
                FeedImageHolder.ImageItem item = (FeedImageHolder.ImageItem) target;

                // Open gallery
                GalleryActivity.start(item.contentImage, v.getContext());
                break;
            case 3:
                // Retrieve fragment
                FeedFragment fragment0 = ((FeedFragment) target);

                // getActivity is null once the fragment is detached, so tracking, the sign-in
                // launch and the flag are all skipped in that case.
                if (fragment0.getActivity() != null) {
                    // Track event
                    ((MainAppLauncher) fragment0.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");

                    // Open sign in
                    SignInActivity.openSignIn(fragment0.getContext(), false);

                    // Set on resume flag
                    fragment0.refreshPending = true;
                }
                break;
            case 4:
                ((FeedPriceHolder) target).contactView.callOnClick();
                break;
            case 5:
                ((ProfileThankYouFragment) target).profileListener.showUserProfileFragment(false, ((ProfileThankYouFragment) target).fromNavigation);
                break;
            default:
                // Retrieve generated email
                String email = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.email;

                // No code is requested until the adapter's outer fragment holds an email.
                if (email != null) {
                    // Send generated pin
                    ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.signUpListener.userGeneratedCode(email, SignUpActivity.SignUpType.EMAIL);
                }
                break;
        }
    }
}
