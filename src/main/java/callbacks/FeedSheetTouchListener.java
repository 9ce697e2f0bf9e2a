/*
 * Touch listener for the shade behind the feed sheet. It asks the controller's sheet to close when
 * a touch ends.
 */
package callbacks;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * A tap on the shade behind the feed sheet closes the sheet. The shade takes every touch, so
 * nothing below it is hit while the sheet is open.
 */
public final class FeedSheetTouchListener implements View.OnTouchListener {
    public final FeedDialogViewCtrl ctrl;
    public final View hideView;

    public FeedSheetTouchListener(FeedDialogViewCtrl ctrl, View hideView) {
        this.ctrl = ctrl;
        this.hideView = hideView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Closing on the finger's lift acts once per tap, while down and move events do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ctrl.feedSheetDialog.onCloseDialog();
        }
        // Returning true for every event keeps all touches in the shade, including the ones that
        // do not close the sheet.
        return true;
    }
}
