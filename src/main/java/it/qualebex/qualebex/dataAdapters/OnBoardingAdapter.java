/*
 * Supplies a ViewPager with one page per OnBoarding item: instantiateItem inflates a layout chosen
 * by position, adds it to the container, fills its texts from the item and wires click listeners,
 * and destroyItem removes it again. The inflated view itself is returned as the page key, which is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View.
 */
package it.qualebex.qualebex.dataAdapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import app.listeners.DialogClickListener2;
import app.listeners.OnBoardingClickListener;

public class OnBoardingAdapter extends PagerAdapter {

    /**
     * Page data in display order; getCount follows its size and each page reads the element at its
     * own position.
     */
    public final ArrayList<OnBoarding> items;
    public final OnBoardingEventListener listener;

    public OnBoardingAdapter(ArrayList<OnBoarding> items,
                             @NonNull OnBoardingEventListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The key is the view returned by instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Position 0 gets the first onboarding layout and every other position gets the
        // notification layout; with a null root the view is inflated unattached and then added by
        // hand.
        View view = inflater.inflate(position == 0 ? R.layout.view_onboarding :
                        R.layout.view_notification_onboarding,
                null);
        container.addView(view);

        QualeBexTextView title = view.findViewById(R.id.onboarding_title);
        title.setText(items.get(position).getTitle());

        QualeBexTextView desc = view.findViewById(R.id.onboarding_desc);
        desc.setText(items.get(position).getDescription());

        LinearLayout confirmBtnContainer = view.findViewById(R.id.onboarding_confirm_btn_container);
        // The click handler receives the adapter and this page's index.
        confirmBtnContainer.setOnClickListener(new OnBoardingClickListener(this, position));

        QualeBexTextView confirmBtn = view.findViewById(R.id.onboarding_confirm_btn);
        confirmBtn.setText(items.get(position).getConfirmBtnText());

        // Only the first layout has the logo description, which receives the item's skip-button
        // text.
        if (position == 0) {
            QualeBexTextView subDesc = view.findViewById(R.id.onboarding_logo_desc);
            subDesc.setText(items.get(position).getSkipBtnText());
        }

        // Only page 1 sets up the skip link and the image; its skip click goes to
        // DialogClickListener2 with the adapter and the value 2.
        if (position == 1) {
            QualeBexTextView skip = view.findViewById(R.id.onboarding_skip);
            skip.setText(items.get(position).getSkipBtnText());

            skip.setOnClickListener(new DialogClickListener2(this, 2));

            ImageView img = view.findViewById(R.id.onboarding_img);
            Drawable onboardingImg = items.get(position).getImage();
            // With no drawable the image keeps the visibility it was inflated with.
            if (onboardingImg != null) {
                img.setVisibility(View.VISIBLE);
                img.setImageDrawable(onboardingImg);
            }
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
