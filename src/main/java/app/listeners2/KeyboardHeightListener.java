/*
 * Collapses the feed wizard container while the soft keyboard is visible and restores its natural
 * height when the keyboard hides.
 */
package app.listeners2;

import android.view.ViewGroup;

import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class KeyboardHeightListener implements KeyboardUtil.OnKeyboardActionListener {
    public final FeedWizardActivity activity;

    @Override
    public final void onKeyboard(boolean isVisible, int keyboardHeight) {
        FeedWizardActivity activity = this.activity;

        ViewGroup.LayoutParams params = activity.feedWizardContainer.getLayoutParams();
        // 0 gives zero height and -2 is ViewGroup.LayoutParams.WRAP_CONTENT. keyboardHeight is not
        // used.
        params.height = isVisible ? 0 : -2;
        activity.feedWizardContainer.setLayoutParams(params);
    }

    public KeyboardHeightListener(FeedWizardActivity activity) {
        this.activity = activity;
    }
}
