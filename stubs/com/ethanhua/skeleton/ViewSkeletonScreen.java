// Replacement for com.ethanhua:skeleton (not served): shows a loading layout in the place of a
// view, under a still highlight band of the shimmer colour, and puts the view back on hide().
package com.ethanhua.skeleton;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public class ViewSkeletonScreen {

    public static class Builder {
        private final View view;
        private int layoutRes;
        private int colorRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Tilt of the shimmer band; the still band drawn here is always horizontal. */
        public Builder angle(int angle) {
            return this;
        }

        /** Length of one shimmer sweep; the band drawn here does not move. */
        public Builder duration(int duration) {
            return this;
        }

        public Builder color(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private final View target;
    private final FrameLayout skeleton;

    ViewSkeletonScreen(Builder builder) {
        target = builder.view;
        skeleton = new FrameLayout(target.getContext());
        LayoutInflater.from(target.getContext()).inflate(builder.layoutRes, skeleton, true);
        // With no color() call this stub draws no band, whereas the library falls back to its
        // default shimmer colour.
        if (builder.colorRes != 0) {
            int color = ContextCompat.getColor(target.getContext(), builder.colorRes);
            skeleton.setForeground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{0, ColorUtils.setAlphaComponent(color, 0x80), 0}));
        }
    }

    /** Puts the loading layout where the view is; does nothing while it is already shown. */
    public void show() {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null || skeleton.getParent() != null) {
            return;
        }
        int index = parent.indexOfChild(target);
        parent.removeViewAt(index);
        parent.addView(skeleton, index, target.getLayoutParams());
    }

    /** Puts the view back in place of the loading layout. */
    public void hide() {
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(skeleton);
        parent.removeViewAt(index);
        parent.addView(target, index, target.getLayoutParams());
    }
}
