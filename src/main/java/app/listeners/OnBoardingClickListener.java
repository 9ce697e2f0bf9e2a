/*
 * Handles clicks on onboarding pages by the page position given at construction. Position 0
 * continues and position 1 asks to enable notifications. Any other position does nothing.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;

import java.util.Objects;

public final class OnBoardingClickListener implements View.OnClickListener {
    public final OnBoardingAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        OnBoardingAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        if (position == 0) {
            adapter.listener.onContinue();
        } else if (position == 1) {
            adapter.listener.enableNotification();
        }
    }

    public OnBoardingClickListener(OnBoardingAdapter onBoardingAdapter, int position) {
        this.adapter = onBoardingAdapter;
        this.position = position;
    }
}
