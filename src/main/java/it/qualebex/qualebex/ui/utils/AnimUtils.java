/*
 * Static helpers for view animations, none of which keep state between calls. Some start an
 * animation on a view at once: a staggered fade-in of list rows, bounce effects, or a like-icon
 * swap. Others only build and return an Animation with its duration and start offset set, for the
 * caller to start. Resource animations are loaded fresh from the view's or the given context on
 * every call.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimUtils {

    /**
     * Fades in only the children currently attached to the RecyclerView, in random order; each
     * waits 50 ms times its place in the shuffled order, so 4 children get delays of 0, 50, 100
     * and 150 ms.
     */
    public static void animateRecyclerItems(RecyclerView recyclerView) {

        List<Integer> indexes = new ArrayList<>();

        for (int j = 0; j < recyclerView.getChildCount(); j++) {
            indexes.add(j);
        }

        Collections.shuffle(indexes);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(indexes.get(i));
            // Alpha is zeroed first so the row stays invisible until its delayed fade begins.
            child.setAlpha(0f);

            ViewPropertyAnimator viewPropertyAnimator = child.animate();

            viewPropertyAnimator
                    .alpha(1f)
                    .setDuration(1000)
                    .setStartDelay(i * 50L)
                    .start();
        }
    }

    public static void bounce(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.small_bounce);
        view.startAnimation(animation);
    }

    /**
     * Same as bounce but uses the stronger bounce resource, and returns the animation so the
     * caller can attach a listener or cancel it.
     */
    public static Animation fillBounce(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bounce);
        view.startAnimation(animation);
        return animation;
    }

    public static void fillLike(Context context, ImageView like, boolean fillIt) {
        fillLike(context, like, fillIt, false);
    }

    /**
     * Swaps the icon between the filled and empty like drawables; when animate is true it also
     * plays the bounce resource on it.
     */
    public static void fillLike(Context context, ImageView like, boolean fillIt, boolean animate) {
        like.setImageDrawable(
                ContextCompat.getDrawable(context, fillIt ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like));
        if (animate)
            like.startAnimation(AnimationUtils.loadAnimation(like.getContext(), R.anim.bounce));
    }

    public static Animation scale(int duration, int startOffset, float fromX, float fromY) {
        // Scales from 0.95 to fromX on both axes, pivoting at the horizontal centre and at
        // fraction fromY of the height; fill before and after keep the first and last frames
        // applied outside the run.
        Animation animation = new ScaleAnimation(0.95f, fromX, 0.95f, fromX, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, fromY);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    public static Animation scaleAndFade(int startOffset, float fromY, float toY) {
        return scaleAndFade(300, startOffset, fromY, toY);
    }

    public static Animation scaleAndFade(int duration, int startOffset, float fromY, float toY) {
        AnimationSet animationSet = new AnimationSet(true);
        //scale
        float scaleFrom = Math.max(fromY, 0.9f);
        float scaleTo = Math.max(toY, 0.9f);

        Animation scale = new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scale);

        //fade
        Animation fade = new AlphaAnimation(fromY, toY);
        animationSet.addAnimation(fade);

        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(startOffset);

        return animationSet;
    }

    public static Animation topDown(Context context, int duration, int offset) {
        Animation animationTopDown = AnimationUtils.loadAnimation(context, R.anim.in_top_to_bottom);
        animationTopDown.setDuration(duration);
        animationTopDown.setStartOffset(offset);
        return animationTopDown;
    }
}
