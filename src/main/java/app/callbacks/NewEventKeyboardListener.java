/*
 * Keeps the new-event fragment's keyboardShown flag in step with the keyboard opening and closing;
 * the reported height is ignored.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Callback used to handle opening/closing the keyboard.
 */
public final class NewEventKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewEventUploadFragment fragment;

    public NewEventKeyboardListener(final NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboard(boolean shown, int height) {
        fragment.keyboardShown = shown;
    }
}
