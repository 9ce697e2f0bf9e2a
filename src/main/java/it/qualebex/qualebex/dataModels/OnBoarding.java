/*
 * Builds the fixed list of first-start pages from string and drawable resources. Each page holds
 * its title, description, optional image and the labels of its two buttons for display.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

/**
 * OnBoarding.java - one page of the first-start pager: the welcome page, then the page that asks
 * to turn notifications on.
 */
public class OnBoarding {

    private final String title;
    private final String description;
    private final Drawable image;
    private final String confirmBtnText;
    private final String skipBtnText;

    public OnBoarding(String title, String description, Drawable image, String confirmBtnText, String skipBtnText) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.confirmBtnText = confirmBtnText;
        this.skipBtnText = skipBtnText;
    }

    /**
     * Returns two pages in pager order. The first has no image (null), so whatever shows a page
     * must cope with a missing image; the second shows the status icon. Texts are resolved once
     * through the Context, so they follow the locale in force when the list is built.
     */
    public static ArrayList<OnBoarding> getOnBoardingItemList(Context context) {
        ArrayList<OnBoarding> items = new ArrayList<>();
        items.add(new OnBoarding(context.getString(R.string.onboarding_title_1), context.getString(R.string.onboarding_desc_1), null,
                context.getString(R.string.onboarding_confirm_1), context.getString(R.string.onboarding_skip_1)));
        items.add(new OnBoarding(context.getString(R.string.onboarding_title_2), context.getString(R.string.onboarding_desc_2),
                ContextCompat.getDrawable(context, R.drawable.status_icon),
                context.getString(R.string.onboarding_confirm_2), context.getString(R.string.onboarding_skip_2)));
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getImage() {
        return image;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getSkipBtnText() {
        return skipBtnText;
    }
}
