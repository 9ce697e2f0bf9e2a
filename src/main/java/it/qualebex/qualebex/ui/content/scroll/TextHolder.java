/*
 * Shows a piece of rich text as a row in the scrolling content list, using a LinkTextView.
 * TextItem carries the text and an optional line-spacing multiplier, and it can be parceled.
 * TextHolder inflates the row once and remembers the layout's own multiplier. Each bind then
 * applies the item's text and spacing, and falls back to the remembered multiplier when the item
 * has none.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class TextHolder extends ItemHolder
{
	public static int TEXT_TYPE = newType();

	/**
	 * Multiplier read from the inflated layout, used whenever an item carries the -1 sentinel.
	 */
	public final float lineSpacing;
	public final LinkTextView contentText;

	public static class TextItem extends ScrollPresenter.ScrollItem implements Parcelable
	{
		public CharSequence text;
		/**
		 * Line-spacing multiplier, or -1 to keep the layout's default.
		 */
		public final float lineSpacing;

		public TextItem(Parcel in)
		{
			// Reads fields in the same order writeToParcel writes them: text first, then spacing.
			text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
			lineSpacing = in.readFloat();
		}

		public TextItem(CharSequence text)
		{
			this(text, -1.0f);
		}

		public TextItem(CharSequence text, float lineSpacing)
		{
			this.text = text;
			this.lineSpacing = lineSpacing;
		}

		public void append(CharSequence newText)
		{
			// TextUtils.concat keeps the spans of both parts, and a null text is simply replaced
			// by the new one.
			text = text != null ? TextUtils.concat(text, newText) : newText;
		}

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

		public static final Parcelable.Creator<TextItem> CREATOR = new Parcelable.Creator<TextItem>()
		{
			public TextItem createFromParcel(Parcel in)
			{
				return new TextItem(in);
			}

			public TextItem[] newArray(int size)
			{
				return new TextItem[size];
			}
		};
	}

	public TextHolder(ViewGroup parent)
	{
		super(parent, R.layout.item_content_text);
		contentText = itemView.findViewById(R.id.content_text);
		lineSpacing = contentText.getLineSpacingMultiplier();
	}

	public void bind(TextItem item, LinkRedirectCtrl clickListener)
	{
		if (item == null) {
			return;
		}

		contentText.setText(item.text, clickListener);
		// Keeps the view's current extra spacing and swaps only the multiplier; e.g. an item with
		// 1.5 gets 1.5, and an item with -1 gets the layout's value.
		contentText.setLineSpacing(contentText.getLineSpacingExtra(), item.lineSpacing == -1.f ? lineSpacing : item.lineSpacing);
	}
}
