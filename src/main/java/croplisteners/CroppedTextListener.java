/*
 * Listens for the crop result of the news body's text view, and shows or hides the body by whether
 * any text is left.
 */
package croplisteners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Hides the body of a single-news block when none of its text fits, so no empty box is left.
 */
public final class CroppedTextListener implements QualeBexTextView.OnCroppedListener {
    public final NewsSingleFragment fragment;

    public CroppedTextListener(NewsSingleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCrop(boolean cropped, CharSequence text) {
        // The cropped flag is not read. Null or empty text gives GONE, and anything else gives
        // VISIBLE, even when the text was cut.
        fragment.bodyText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
