/*
 * Ties keyboard events from KeyboardUtil to whether a BottomMapSheetDialog is shown.
 */
package listeners;

import it.qualebex.qualebex.dialog.BottomMapSheetDialog;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Opens the address sheet while the keyboard is up, so the results stay in sight, and closes it
 * when the keyboard goes without a submitted search.
 */
public final class AddressSheetKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {
    public final BottomMapSheetDialog dialog;

    public AddressSheetKeyboardListener(BottomMapSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onKeyboard(boolean opened, int height) {
        // The keyboard height is not used; show runs on every open event.
        if (opened) {
            dialog.show();
        } else if (!dialog.searchActive) {
            dialog.hide();
        }
    }
}
