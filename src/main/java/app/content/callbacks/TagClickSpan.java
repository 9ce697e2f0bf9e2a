package app.content.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;

/**
 * {@link ClickableSpan} that opens the channel of a tag.
 */
public class TagClickSpan extends ClickableSpan {

    /**
     * Only the presenter's context is used, and it is read at click time.
     */
    public final TextPresenter presenter;
    public final Tag tag;
    @Override
    public void onClick(View view) {
        // Each click opens a new channel screen built from this tag.
        ChannelActivity.start(new Channel(tag), presenter.context);
    }

    public TagClickSpan(TextPresenter textPresenter, Tag tag) {
        this.presenter = textPresenter;
        this.tag = tag;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Keeps the text's own style, without link color or underline.
    }
}
