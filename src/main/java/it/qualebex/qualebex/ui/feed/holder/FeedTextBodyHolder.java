/*
 * Shows a block of body text in a scroll list row. FeedTextBodyItem holds the text, which can grow
 * through append, and an optional line spacing multiplier, and it survives a Parcel round trip.
 * FeedTextBodyHolder parses the text as HTML with jsoup, shows its plain text, and applies either
 * the item's spacing or the layout's own.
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

public class FeedTextBodyHolder extends ItemHolder
{
    public final QualeBexTextView textView;
    public final float defaultLineSpacing;

    public static int FEED_TEXT_TYPE = newType();

    public FeedTextBodyHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_page);

        textView = itemView.findViewById(R.id.feed_content_page);
        // Captured once from the inflated layout, so that items asking for no spacing of their own
        // can fall back to it after an earlier item changed the view.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(FeedTextBodyItem item)
    {
        if (item == null)
            return;

        Document document = Jsoup.parse(item.text.toString());
        textView.setText(document.wholeText());
        // The current extra spacing is kept and only the multiplier changes. -1 marks "no
        // spacing", so an item built with the one-argument constructor gets defaultLineSpacing and
        // one built with 1.5f gets 1.5.
        textView.setLineSpacing(textView.getLineSpacingExtra(), item.lineSpacing == -1f ? defaultLineSpacing : item.lineSpacing);
    }

    public static class FeedTextBodyItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public CharSequence text;

        public final float lineSpacing;

        public FeedTextBodyItem(CharSequence text)
        {
            this(text, -1);
        }

        public FeedTextBodyItem(CharSequence text, float lineSpacing)
        {
            this.text = text;

            this.lineSpacing = lineSpacing;
        }

        public FeedTextBodyItem(Parcel in)
        {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);

            lineSpacing = in.readFloat();
        }

        public void append(CharSequence text)
        {
            // With no text yet, the appended text becomes the whole text; otherwise
            // TextUtils.concat joins the two into a new sequence.
            this.text = this.text != null ? TextUtils.concat(this.text, text) : text;
        }

        public static final Parcelable.Creator<FeedTextBodyItem> CREATOR = new Parcelable.Creator<FeedTextBodyItem>()
        {
            public FeedTextBodyItem createFromParcel(Parcel source)
            {
                return new FeedTextBodyItem(source);
            }

            public FeedTextBodyItem[] newArray(int size)
            {
                return new FeedTextBodyItem[size];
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
            // Text is written before the float, the same order in which the Parcel constructor
            // reads them back.
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
        }
    }
}
