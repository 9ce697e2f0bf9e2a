/*
 * Turns content models into styled Spannable text for a reader screen. The constructor stores the
 * context, the user's chosen text scale and the display width in pixels. buildBody walks the body
 * items, converts each one through parseBodyItem and joins them with shrunken line breaks from
 * sep. It then appends a clickable tag section. While building, it records where each WebContent
 * item starts (itemOffsets) and which character ranges act as a single unit (atomicIntervals).
 * getBoyItemIndex and getAtomicLength read these records, so call them only after buildBody.
 * Styling comes from applyStyle, which reads the QualeBexTextView attributes of a ParagraphStyle
 * and spans font, colour, size and caps across the whole text.
 */
package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.content.callbacks.TagClickSpan;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.utils.span.CharacterImageSpan;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextPresenter {

    public final Context context;
    public final float textScale;
    public final int screenWidth;
    /**
     * Recreated by each buildBody call and null until the first one; it maps a WebContent item to
     * the character offset where it starts in the built body.
     */
    public Map<WebContent, Integer> itemOffsets;
    /**
     * Character ranges [start, end) of evidence headings and of the tag block, also rebuilt by
     * each buildBody call.
     */
    public List<AtomicInterval> atomicIntervals;

    public TextPresenter(VolleyUi volleyUi) {
        context = volleyUi.getContext();

        Typeface.createFromAsset(context.getAssets(), "fonts/PlayfairDisplay-SemiBold.otf");

        // Multiplier applied to body text sizes; titles and labels built through setTypography
        // ignore it because that method passes a scale of 1.
        textScale = new TextSizeCtrl(volleyUi).getSelectedSize().value;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Full display width in pixels, used as the width of the heading separator line.
        screenWidth = size.x;
    }

    /**
     * Builds the article headline in HEADLINE_SERIF style, without the user text scale.
     */
    public CharSequence buildTitle(ContentDetails contentDetails) {
        SpannableStringBuilder title = new SpannableStringBuilder();

        Spannable titleText = fromHtml(contentDetails.getTitle());
        title.append(setTypography(context, titleText, ParagraphStyle.HEADLINE_SERIF));

        return title;
    }

    public CharSequence buildTitle(String html) {
        SpannableStringBuilder title = new SpannableStringBuilder();

        Spannable titleText = fromHtml(html);
        title.append(setTypography(context, titleText, ParagraphStyle.ITEM_TITLE));

        return title;
    }

    public CharSequence parseSubtitle(String html) {
        SpannableStringBuilder summary = new SpannableStringBuilder();

        Spannable summaryText = fromHtml(html);
        summary.append(setTypography(context, summaryText, ParagraphStyle.ITEM_SUMMARY));

        return summary;
    }

    public CharSequence buildBody(ContentBody body) {
        // Both collections are reset so that offsets and intervals from a previously built body
        // cannot leak into this one.
        itemOffsets = new HashMap<>();
        atomicIntervals = new ArrayList<>();

        SpannableStringBuilder contentBody = new SpannableStringBuilder();
        List<BodyItem> items = body.getItems();
        for (int i = 0; i < items.size(); i++) {
            Spannable itemSpannable;

            BodyItem item = items.get(i);
            if (item instanceof WebContent) {
                // The offset is taken before parsing, so it marks where this item's text begins,
                // or where the next item begins if this one produces no text.
                itemOffsets.put((WebContent) item, contentBody.length());
            }

            itemSpannable = parseBodyItem(item);
            if (itemSpannable != null) {
                int intervalStart = contentBody.length();
                contentBody.append(itemSpannable);

                if (item instanceof Heading && ((Heading) item).isEvidence()) {
                    // The whole evidence block, from its top separator to its bottom separator,
                    // becomes one atomic interval.
                    atomicIntervals.add(new AtomicInterval(intervalStart, contentBody.length()));
                }
            } else {
                // An item that yields null adds neither text nor a separator.
                continue;
            }

            if (i != items.size() - 1) {
                // Headings are followed by one break and other items by two; the last item gets
                // none. For example, Paragraph, Heading, Paragraph becomes P + 2 breaks + H + 1
                // break + P.
                int n = item instanceof Heading ? 1 : 2;
                contentBody.append(sep(n));
            }
        }

        List<Tag> tags = body.getDetails().getAllTags();
        if (tags.size() != 0) {
            // The tag block is set off by two breaks at 0.3 scale and is recorded as an atomic
            // interval.
            contentBody.append(sep(2, 0.3f));
            int intervalStart = contentBody.length();

            contentBody.append(parseTags(tags));

            atomicIntervals.add(new AtomicInterval(intervalStart, contentBody.length()));
        }

        return contentBody;
    }

    /**
     * Items that are none of Paragraph, BlockQuote, Heading or BulletList leave itemSpannable
     * null, which buildBody treats as "no text".
     */
    public Spannable parseBodyItem(BodyItem bodyItem) {
        Spannable itemSpannable = null;

        if (bodyItem instanceof Paragraph) {
            Paragraph paragraph = (Paragraph) bodyItem;
            itemSpannable = applyBodyStyle(fromHtml(paragraph.getHtml()));
        }

        if (bodyItem instanceof BlockQuote) {
            Spannable quoteSpannable = fromHtml(((BlockQuote) bodyItem).getHtml());
            int quoteColor = bodyItem.isToday() ? R.color.todayBlue : R.color.colorAccent;

            // The "@" character is only a placeholder; the CharacterImageSpan below draws the
            // tinted quote icon in its place.
            Spannable quoteImageSpannable = fromHtml("@");
            quoteSpannable = applyStyle(context, quoteSpannable, textScale, ParagraphStyle.BLOCKQUOTE_TEXT);

            Drawable d = ContextCompat.getDrawable(context, R.drawable.quote_yellow);
            if (d != null) {
                DrawableCompat.setTint(d, ContextCompat.getColor(context, quoteColor));
                applySpan(quoteImageSpannable, new CharacterImageSpan(d));

                int drawableWidth = d.getIntrinsicWidth();
                int padding = dpToPx(8);
                // Wrapped lines are indented past the icon, by its width plus 8dp. For example, a
                // 24 px icon at density 2 gives 24 + 16 = 40 px, so the quote text lines up beside
                // the icon.
                applySpan(quoteImageSpannable, new LeadingMarginSpan.Standard(0, drawableWidth + padding));
                applySpan(quoteSpannable, new LeadingMarginSpan.Standard(drawableWidth + padding));
            }

            // The result is the icon, two spaces and then the styled quote text, all in one run.
            itemSpannable = new SpannableStringBuilder(quoteImageSpannable)
                    .append("  ").append(quoteSpannable);
        }

        if (bodyItem instanceof Heading) {
            Heading heading = (Heading) bodyItem;
            // An evidence heading is built as: separator line, the "in evidence" label, a tinted
            // play icon, the heading text and a closing separator.
            if (heading.isEvidence()) {
                Spannable evidenceSpannable = fromHtml(heading.getHtml());
                int colorRes = bodyItem.isToday() ? R.color.todayBlue : R.color.colorAccent;

                SpannableStringBuilder evidence = new SpannableStringBuilder();

                evidence.append(sep(1, 0.1f));
                evidence.append(headingSeparator());
                evidence.append(sep(1, 0.3f));

                itemSpannable = fromHtml(context.getString(R.string.in_evidence) + "<br/>");
                // Index 2 is excluded so the style's colour is skipped, and the black_600 colour
                // applied next takes its place.
                itemSpannable = setTypography(context, itemSpannable, ParagraphStyle.SERVICE_TITLE, 2);
                applySpan(itemSpannable, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_600)));
                evidence.append(itemSpannable);

                Spannable playBtnSpan = fromHtml("#");
                Drawable d = ContextCompat.getDrawable(context, R.drawable.play_circle);
                if (d != null) {
                    DrawableCompat.setTint(d, ContextCompat.getColor(context, colorRes));
                }
                playBtnSpan.setSpan(new CharacterImageSpan(d), 0, playBtnSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                evidence.append(playBtnSpan);

                evidence.append(" ");
                evidence.append(setTypography(context, evidenceSpannable, ParagraphStyle.BODY_H13456));

                evidence.append(sep(2, 0.4f));
                evidence.append(headingSeparator());

                itemSpannable = evidence;
            } else {
                itemSpannable = fromHtml(heading.getHtml());
                int priority = heading.getPriority();

                // Priority 2 gets BODY_H2; every other priority shares BODY_H13456.
                ParagraphStyle style = priority == 2 ? ParagraphStyle.BODY_H2 : ParagraphStyle.BODY_H13456;
                // The exclusion list is empty, so every attribute read below is applied. The steps
                // match applyStyle, plus the vertical margin at index 1.
                List<Integer> excluded = Arrays.asList(new Integer[0]);

                TypedArray attributes = context.obtainStyledAttributes(style.getStyle(context), R.styleable.QualeBexTextView);

                if (!excluded.contains(0)) {
                    String font = attributes.getString(0);
                    if (font != null) {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
                        applySpan(itemSpannable, new CustomTypefaceSpan(typeface));
                    }
                }

                // index 1 holds the vertical margin around the heading line
                if (!excluded.contains(1)) {
                    // The margin becomes a VerticalMarginSpan, which splits it between the space
                    // above and the space below the line.
                    float margin = attributes.getFloat(1, 0.0f);
                    applySpan(itemSpannable, new VerticalMarginSpan((int) margin));
                }

                if (!excluded.contains(2)) {
                    int colorPrimary = attributes.getColor(2, ContextCompat.getColor(context, R.color.itemTextColor));
                    applySpan(itemSpannable, new ForegroundColorSpan(colorPrimary));
                }

                if (!excluded.contains(4)) {
                    int textSize = attributes.getDimensionPixelSize(4, -1);
                    if (textSize != -1) {
                        // The style size is multiplied by the user scale; for example, 20 px at a
                        // scale of 1.2 becomes 24 px.
                        applySpan(itemSpannable, new AbsoluteSizeSpan((int) (textSize * textScale)));
                    }
                } else if (textScale != 1) {
                    applySpan(itemSpannable, new RelativeSizeSpan(textScale));
                }

                if (!excluded.contains(3) && attributes.getBoolean(3, false)) {
                    itemSpannable = toUpperCase(itemSpannable);
                }

                // The TypedArray is recycled only after every attribute has been read from it.
                attributes.recycle();
            }
        }

        if (bodyItem instanceof BulletList) {
            BulletList bulletList = ((BulletList) bodyItem);

            SpannableStringBuilder listBuilder = new SpannableStringBuilder();

            List<String> bullets = bulletList.getRows();
            // Numbered rows are appended without a bullet and without an indent.
            boolean numbered = bulletList.isNumbered;

            int padding = dpToPx(16);

            for (String s : bullets) {
                itemSpannable = applyBodyStyle(fromHtml(s));

                if (!numbered) {
                    Spannable bullet = fromHtml("\u2022  ");
                    bullet = applyBodyStyle(bullet);

                    // The bullet starts at the margin and wrapped lines indent 16dp, while the row
                    // text is indented 16dp on every line, so the text hangs clear of the bullet.
                    applySpan(bullet, new LeadingMarginSpan.Standard(0, padding));
                    listBuilder.append(bullet);
                    applySpan(itemSpannable, new LeadingMarginSpan.Standard(padding));
                }

                listBuilder.append(itemSpannable);
                // Every row, including the last, ends with one half-scale break.
                listBuilder.append(sep(1));
            }

            // A list with no rows yields an empty builder rather than null, so buildBody still
            // adds its separators.
            itemSpannable = listBuilder;
        }

        return itemSpannable;
    }

    //Utils
    public final Spannable applyBodyStyle(Spannable spannable) {
		return applyStyle(context, spannable, textScale, ParagraphStyle.BODY_COPY);
    }

    public Spannable sep(int n) {
        return sep(n, 0.5f);
    }

    /**
     * Turns n "<br/>" tags into n line breaks and shrinks them by scale, so the blank gaps are
     * shorter than full lines. For example, sep(2) gives two breaks at half size. Callers here
     * pass n of 1 or 2; with 0 the text is empty and Android rejects a zero-length exclusive span.
     */
    public Spannable sep(int n, float scale) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < n; i++) {
            builder.append("<br/>");
        }

        Spannable spacerSpan = fromHtml(builder.toString());
        spacerSpan.setSpan(new RelativeSizeSpan(scale), 0, spacerSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spacerSpan;
    }

    /**
     * Builds a "read more about" header, then each tag title coloured tag_blue and clickable
     * through TagClickSpan, with tags separated by two half-scale breaks.
     */
    public Spannable parseTags(List<Tag> tags) {
        SpannableStringBuilder tagsSpannable = new SpannableStringBuilder();

        Spannable tagsDescription = fromHtml(context.getString(R.string.read_more_about));
        tagsDescription = setTypography(context, tagsDescription, ParagraphStyle.SERVICE_TITLE);
        tagsSpannable.append(tagsDescription);

        tagsSpannable.append(sep(2));

        for (int k = 0; k < tags.size(); k++) {
            if (k != 0) {
                tagsSpannable.append(sep(2));
            }

            Tag tag = tags.get(k);

            String tagTitle = tag.getTitle();
            // Titles longer than two characters get their first letter upper-cased, so "roma"
            // becomes "Roma", while "ue" stays as it is.
            if (tagTitle.length() > 2) {
                tagTitle = tagTitle.substring(0, 1).toUpperCase() + tagTitle.substring(1);
            }

            Spannable tagSpannable = fromHtml(tagTitle + " ");
            // Caps (3) and colour (2) are excluded, so tags keep their own case and the blue
            // applied below is not competing with the style colour.
            tagSpannable = setTypography(context, tagSpannable, ParagraphStyle.SERVICE_TITLE, 3, 2);

            applySpan(tagSpannable, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.tag_blue)));
            // The click span covers the title and its trailing space.
            tagSpannable.setSpan(new TagClickSpan(this, tag), 0, tagSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tagsSpannable.append(tagSpannable);
        }

        return tagsSpannable;
    }

    public final Spannable fromHtml(String html) {
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        // The result is copied into a SpannableString so that callers can add spans to it.
        return new SpannableString(spanned);
    }

    public static void applySpan(Spannable source, Object span) {
        // Every span covers the whole text, and the exclusive flags keep text inserted at either
        // edge from inheriting it.
        source.setSpan(span, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static Spannable setTypography(Context context, Spannable spannable,
                                           ParagraphStyle typographyStyle, Integer... excludedSpans) {
        // A fixed scale of 1 keeps the style's text size unscaled, which suits titles and labels.
        return applyStyle(context, spannable, 1f, typographyStyle, excludedSpans);
    }

    public final Spannable headingSeparator() {
        Spannable spacer = fromHtml("@");

        Drawable d = ContextCompat.getDrawable(context, R.drawable.heading_separator);
        if (d != null) {
            // The separator drawable is stretched to the full screen width and made 1dp tall.
            d.setBounds(0, 0, screenWidth, dpToPx(1));
        }

        spacer.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, spacer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spacer;
    }

    /**
     * Reads QualeBexTextView attributes from the style: 0 font asset path, 2 colour, 3 all caps, 4
     * text size. excludedSpans lists the indices to skip.
     */
    public static Spannable applyStyle(Context context, Spannable spannable, float textScale, ParagraphStyle typographyStyle, Integer... excludedSpans) {
        List<Integer> excluded = Arrays.asList(excludedSpans);

        TypedArray attributes = context.obtainStyledAttributes(
                typographyStyle.getStyle(context), R.styleable.QualeBexTextView);

        if (!excluded.contains(0)) {
            String font = attributes.getString(0);
            if (font != null) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
                applySpan(spannable, new CustomTypefaceSpan(typeface));
            }
        }

        if (!excluded.contains(2)) {
            int colorPrimary = attributes.getColor(2,
                    ContextCompat.getColor(context, R.color.itemTextColor));
            applySpan(spannable, new ForegroundColorSpan(colorPrimary));
        }

        if (!excluded.contains(4)) {
            int textSize = attributes.getDimensionPixelSize(4, -1);
            if (textSize != -1) {
                // The int is multiplied by a float and truncated, so 15 px at a scale of 1.15
                // gives 17 px.
                textSize *= textScale;
                spannable.setSpan(new AbsoluteSizeSpan(textSize),
                        0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (textScale != 1) {
            spannable.setSpan(new RelativeSizeSpan(textScale),
                    0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!excluded.contains(3)) {
            boolean allCaps = attributes.getBoolean(3, false);
            if (allCaps) {
                // Upper-casing is done last because it builds a new Spannable that carries over
                // the spans added above.
                spannable = toUpperCase(spannable);
            }
        }

        attributes.recycle();
        return spannable;
    }

    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel; for example, 8dp at density 2.625 gives 21 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    public static Spannable toUpperCase(Spannable spanText) {
        Object[] spans = spanText.getSpans(0, spanText.length(), Object.class);
        Spannable result = new SpannableString(spanText.toString().toUpperCase());
        for (Object span : spans) {
            // Each span is attached to the upper-cased copy at the same start and end it had in
            // the source text.
            result.setSpan(span, spanText.getSpanStart(span), spanText.getSpanEnd(span), 0);
        }
        return result;
    }

    /**
     * Returns the offset recorded by the last buildBody call, or 0 for an item it did not record.
     */
    public int getBoyItemIndex(WebContent bodyItem) {
        Integer i = itemOffsets.get(bodyItem);
        return i != null ? i : 0;
    }

    /**
     * An index strictly inside an atomic interval snaps back to the interval's start; indexes on
     * its boundaries pass through. For example, with the interval 100–150, 120 gives 100, while
     * 100 and 150 are returned unchanged.
     */
    public int getAtomicLength(int charIndex) {
        for (AtomicInterval a : atomicIntervals) {
            if (charIndex > a.start && charIndex < a.end) {
                return a.start;
            }
        }
        return charIndex;
    }

    /**
     * Character range in the built body: start is inclusive and end is exclusive.
     */
    public static class AtomicInterval {
        public final int start;
        public final int end;

        public AtomicInterval(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class VerticalMarginSpan implements LineHeightSpan {

        public final int margin;

        public VerticalMarginSpan(int margin) {
            this.margin = margin;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            // Half of the margin is added above the line and half below; integer division means a
            // margin of 9 adds 4 on each side, 8 in all.
            fm.ascent -= margin / 2;
            fm.descent += margin / 2;
        }
    }
}
