/*
 * Bottom sheet callback that clears the controller's three confirmation flags, for delete, block
 * and remove-block, whenever the feed sheet reaches the collapsed state.
 */
package callbacks;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * A confirmation picked in the feed sheet holds only while the sheet is open: closing the sheet
 * clears them.
 */
public final class FeedSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final FeedDialogViewCtrl ctrl;

    public FeedSheetCallback(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Only the collapsed state counts as closed here; expanding, dragging, settling and hidden
        // states leave the flags as they are.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            ctrl.deleteConfirmed = false;
            ctrl.blockConfirmed = false;
            ctrl.removeBlockConfirmed = false;
        }
    }

    /**
     * Sliding carries no state, so the offset is ignored.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
