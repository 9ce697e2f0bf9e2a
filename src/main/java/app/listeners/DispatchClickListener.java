/*
 * Sends a click to one of seven actions chosen by kind, and casts the holder to the type that kind
 * requires. Form and product kinds report the selected content type. Other kinds go back, open the
 * gallery or the zone editor, or resend a user code, and any kind outside 0 to 5 toggles the
 * sign-in bottom sheet. A holder of the wrong type makes the cast throw.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Click listener for dispatch action
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;

    public DispatchClickListener(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // The default label comes first but still matches only kinds that no case names. Its
            // break keeps it from falling into case 0.
            default:
                SignInWithEmailFragment.SignInWithEmailAdapter adapter = (SignInWithEmailFragment.SignInWithEmailAdapter) holder;
                adapter.fragment.bottomSheetDialog.showHide();
                break;
            case 0:
                NewContentAdapter.ContentFormHolder formHolder = (NewContentAdapter.ContentFormHolder) holder;
                // Stops keyboard text entry in the field before reporting the selection. The
                // content type is read from the row's view tag, so that tag must hold a
                // NewContent.ContentType.
                formHolder.editText.setInputType(InputType.TYPE_NULL);
                formHolder.formListener.onItemSelected((NewContent.ContentType) formHolder.itemView.getTag());
                break;
            case 1:
                NewProductAdapter.NewProductFormListener listener = (NewProductAdapter.NewProductFormListener) holder;
                // Here the tag is read from the clicked view itself rather than from a holder row.
                listener.onItemSelected((NewContent.ContentType) v.getTag());
                break;
            case 2:
                ToolbarViewController toolbarViewController = (ToolbarViewController) holder;
                toolbarViewController.activity.onBackPressed();
                break;
            case 3:
                ImageHolder.ImageItem imageItem = (ImageHolder.ImageItem) holder;
                GalleryActivity.start(imageItem.source, v.getContext());
                break;
            case 4:
                FeedFragment feedFragment = (FeedFragment) holder;
                // The refresh flag is set on the fragment before the zone editor starts.
                feedFragment.refreshPending = true;
                EditZoneActivity.start(v.getContext());
                break;
            case 5:
                ResetUserCodeFragment pageFragment = (ResetUserCodeFragment) holder;
                // Taps are ignored while a request is in progress, so a second resend cannot start
                // on top of a running one. The confirmation toast is shown before resendCode is
                // called.
                if (!pageFragment.requestInProgress) {
                    Toast.makeText(pageFragment.getContext(), pageFragment.getString(R.string.user_code_confirm_resend), Toast.LENGTH_SHORT).show();
                    pageFragment.resendCode();
                }
        }
    }
}
