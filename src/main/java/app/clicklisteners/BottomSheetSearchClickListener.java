/*
 * Dispatches one click to one of three unrelated screens, chosen by kind. These are an ignore
 * row's profile tap, the confirm button of the upload form's zone dialog, and a gallery block's
 * bottom button. Only the zone branch touches shared state. It reads the fragment's selectedZone
 * and updates the form row tagged POP_UP in the fragment's recycler.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

/**
 * Click handler whose branch is chosen by kind; target and payload must match that branch's casts.
 */
public final class BottomSheetSearchClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public BottomSheetSearchClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                // Placeholder picture of an ignore row: opens the user's profile.
                ((EditUserDislikeHolder) target).clickListener.onProfileClick(((User) payload).getId());
                break;
            case 3: {
                // Zone dialog confirm: closes the dialog and shows the chosen zone on its row.
                NewContentUploadFragment fragment = (NewContentUploadFragment) target;
                ((AlertDialog) payload).dismiss();
                // The row is located by its tag. When it is not currently attached to the
                // recycler, findViewWithTag returns null and only the dialog closes.
                View row = fragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP);
                NewContentAdapter.ContentLabelHolder labelHolder = row == null ? null
                        : (NewContentAdapter.ContentLabelHolder) fragment.newContentRecycler.findContainingViewHolder(row);
                if (labelHolder != null) {
                    // Only zones 0 and 1 have a label. Any other value leaves the row text as it
                    // was, but the confirm button is still rechecked.
                    switch (fragment.selectedZone.get()) {
                        case 0:
                            labelHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_1));
                            break;
                        case 1:
                            labelHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_2));
                            break;
                    }
                    // The button is rechecked only when the row was found. With no row, the
                    // confirm button keeps its previous enabled state.
                    fragment.checkEnableConfirmBtn();
                }
                break;
            }
            default:
                // Bottom button of a gallery block: opens the block's channel.
                ((ImageGalleryFragment) target).openChannel(((Block) payload).getAction());
                break;
        }
    }
}
