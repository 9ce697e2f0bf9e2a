/*
 * Mirrors the keyboard's open or closed state into the new-product fragment's showKeyboardOnHide
 * flag; the height argument is not used.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Callback used to handle opening/closing the keyboard.
 */
public final class NewProductKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewProductUploadFragment fragment;

    public NewProductKeyboardListener(final NewProductUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboard(boolean shown, int height) {
        fragment.showKeyboardOnHide = shown;
    }
}
