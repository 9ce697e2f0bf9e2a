/*
 * Shows a title line in a scroll list row, using the title layout and view. FeedTextItem carries
 * the text, which append can extend, and a line spacing multiplier where -1 means none, and it
 * round-trips through a Parcel. FeedTextHolder turns the text into plain text with jsoup and sets
 * it with the chosen spacing.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FeedTextHolder extends ItemHolder
{
    public final QualeBexTextView textView;
    public final float            defaultLineSpacing;

    public static int FEED_TEXT_TYPE = newType();

    public FeedTextHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_title);

        textView = itemView.findViewById(R.id.feed_page_title);
        // Kept from the inflated layout, so that the -1 marker can restore it when a reused view
        // was bound earlier with a custom multiplier.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(FeedTextItem item)
    {
        if (item == null)
            return;

        // toString() drops spans, and wholeText() strips tags. For example, "A &amp; B" shows as
        // "A & B".
        Document document = Jsoup.parse(item.text.toString());
        textView.setText(document.wholeText());
        // Only the multiplier is swapped; the extra spacing already on the view is passed back
        // unchanged. An item with lineSpacing 1.2f sets 1.2, and one with -1f sets
        // defaultLineSpacing.
        textView.setLineSpacing(textView.getLineSpacingExtra(), item.lineSpacing == -1f ? defaultLineSpacing : item.lineSpacing);
    }

    public static class FeedTextItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public CharSequence text;

        public final float lineSpacing;

        public FeedTextItem(CharSequence text)
        {
            // The int -1 widens to -1f, the exact value that bind compares against.
            this(text, -1);
        }

        public FeedTextItem(CharSequence text, float lineSpacing)
        {
            this.text = text;

            this.lineSpacing = lineSpacing;
        }

        public FeedTextItem(Parcel in)
        {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);

            lineSpacing = in.readFloat();
        }

        public void append(CharSequence text)
        {
            // A null current text is replaced by the argument rather than concatenated.
            this.text = this.text != null ? TextUtils.concat(this.text, text) : text;
        }

        public static final Parcelable.Creator<FeedTextItem> CREATOR = new Parcelable.Creator<FeedTextItem>()
        {
            public FeedTextItem createFromParcel(Parcel source)
            {
                return new FeedTextItem(source);
            }

            public FeedTextItem[] newArray(int size)
            {
                return new FeedTextItem[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
        }
    }
}
