/*
 * Maps each named text style to a style resource and picks among up to three of them by screen
 * width. readScreenType measures the display width in dp and sorts it into one of three buckets.
 * getStyle measures only on its first call, keeps the bucket in a static field shared by every
 * constant, and returns the matching resource. Constants built with one resource return that same
 * resource in every bucket.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import it.qualebex.qualebex.R;

public enum ParagraphStyle {
    ITEM_TITLE(
            R.style.ItemTitle_Small,
            R.style.ItemTitle_Medium,
            R.style.ItemTitle_Large
    ),
    TITLE(R.style.Title),
    SUBTITLE(R.style.Subtitle),
    HEADLINE_SERIF(
            R.style.HeadlineSerif_Small,
            R.style.HeadlineSerif_Medium,
            R.style.HeadlineSerif_Large
    ),
    HEADLINE_LARGE(
            R.style.HeadlineLarge_Small,
            R.style.HeadlineLarge_Medium,
            R.style.HeadlineLarge_Large
    ),
    HEADLINE_SMALL(
            R.style.HeadlineSmall_Small,
            R.style.HeadlineSmall_Medium,
            R.style.HeadlineSmall_Large
    ),
    SECTION_TITLE(R.style.SectionTitle),
    SERVICE_TITLE(R.style.ServiceTitle),
    STORY_SUMMARY(R.style.StorySummary),
    ITEM_SUMMARY(
            R.style.ItemSummary_Small,
            R.style.ItemSummary_Medium,
            R.style.ItemSummary_Large
    ),
    BODY_COPY(R.style.BodyCopy),
    AUTHOR_BYLINE(R.style.AuthorByline),
    TIMESTAMP(R.style.Timestamp),
    BLOCKQUOTE_TEXT(R.style.BlockquoteText),
    BODY_H2(R.style.BodyH2),
    BODY_H13456(R.style.BodyH13456),
    HILIGHTED(R.style.Hilighted),
    LABEL(R.style.Label),
    HEADLINE_SMALL_SERIF(
            R.style.HeadlineSmallSerif_Small,
            R.style.HeadlineSmallSerif_Medium,
            R.style.HeadlineSmallSerif_Large
    ),
    SERVICE_TITLE_SMALL(R.style.ServiceTitleSmall);

    public static final int SCREEN_SMALL = 1;
    public static final int SCREEN_MEDIUM = 2;
    public static final int SCREEN_LARGE = 3;

    /**
     * Null until the first getStyle call, then one of the SCREEN_ values. It is static, so one
     * measurement serves every constant. Nothing in this file resets it, so a later change in
     * width is not seen.
     */
    public static Integer cachedScreenType = null;

    /**
     * The chained assignment gives all three buckets the same resource, so for these constants the
     * screen size has no effect.
     */
    ParagraphStyle(@StyleRes int single) {
        this.small =
                this.medium =
                        this.large = single;
    }

    ParagraphStyle(@StyleRes int small,
                   @StyleRes int medium,
                   @StyleRes int large) {
        this.small = small;
        this.large = large;
        this.medium = medium;
    }

    @StyleRes
    private final int small;
    @StyleRes
    private final int large;
    @StyleRes
    private final int medium;

    /**
     * Divides the width in pixels by the density to get dp, then sorts it into a bucket with
     * inclusive limits. For example, 1080 px at density 3.0 is 360 dp, which gives SCREEN_MEDIUM.
     * Exactly 340 dp is still small, and exactly 430 dp is still medium.
     */
    public static int readScreenType(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        float densityDpi = context.getResources().getDisplayMetrics().density;
        float widthInDP = size.x / densityDpi;

        if (widthInDP <= 340) {
            /*
            SMALL
             */
            return ParagraphStyle.SCREEN_SMALL;
        } else if (widthInDP <= 430) {
            /*
            MEDIUM
             */
            return ParagraphStyle.SCREEN_MEDIUM;
        } else {
            /*
            LARGE
             */
            return ParagraphStyle.SCREEN_LARGE;
        }
    }

    @StyleRes
    public int getStyle(Context context) {

        // The first call measures the display through this view's context, and every later call
        // reuses that result.
        if (cachedScreenType == null) {

            cachedScreenType = ParagraphStyle.readScreenType(context);
        }

        @StyleRes final int style;

        switch (cachedScreenType){
            case ParagraphStyle.SCREEN_SMALL:
                style = small;
                break;
            case ParagraphStyle.SCREEN_MEDIUM:
                style = medium;
                break;
            // Covers SCREEN_LARGE and any other value the public cache might hold.
            default:
                style = large;
                break;
        }

        return style;
    }
}
