/*
 * Receives the result of an activity launched from the comments screen and, on success, passes the
 * comment author's id and a block flag to the comments adapter.
 */
package app.comments.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class BlockUserResultCallback implements ActivityResultCallback {

    public final ScrollContentAndCommentsFragment fragment;

    public BlockUserResultCallback(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ScrollContentAndCommentsFragment fragment = this.fragment;
        ActivityResult result = (ActivityResult) obj;
        // Any other result code, or a missing data Intent, leaves the fragment and adapter
        // untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A missing extra defaults to false, so the adapter is told not to block.
                boolean blockUser = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
                // The author id is stored as the fragment's focusCommentId and then passed on; it
                // is null when the extra is absent.
                String authorId = fragment.focusCommentId = data.getStringExtra("comment-author-id");
                fragment.commentsAdapter.onBlockComment(authorId, blockUser);
            }
        }
    }
}
