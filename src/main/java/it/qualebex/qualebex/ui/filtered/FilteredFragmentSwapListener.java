/*
 * Swaps the filtered activity's content fragment into its result container once an animation ends.
 */
package it.qualebex.qualebex.ui.filtered;

import android.view.animation.Animation;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;

public class FilteredFragmentSwapListener extends AnimationEndListener
{
    public final FilteredActivity activity;

    public FilteredFragmentSwapListener(FilteredActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Skipped while the activity is finishing. commitAllowingStateLoss lets the replace go
        // through even after state has been saved, where commit would throw.
        if (!activity.isFinishing())
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.search_result, activity.contentFragment).commitAllowingStateLoss();
    }
}
