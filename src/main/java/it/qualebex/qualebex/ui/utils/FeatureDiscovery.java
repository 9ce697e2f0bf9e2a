/*
 * Each guided tour records a done flag in the preferences, keyed by the feature and, for tooltips,
 * a version. Every entry point checks that flag first. The actual show is posted to the UI thread,
 * and when it runs it checks again that the activity is alive, that its state is not saved and
 * that no tour is already showing. Tooltip.needToStart picks which tooltip to show, so both the
 * home and the block-page triggers lead to the same choice.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import feed.callbacks.EditFollowCompletionCallback;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Decides when the guided tours run: the home tour on the first home block, the like tour once
 * the user has moved past the first block, and the two-step feed walkthrough. A finished tour is
 * kept as a done flag in the preferences, so each runs once.
 */
public class FeatureDiscovery {

    public static final String HOME_TOOLTIP = "HOME_TOOLTIP";
    public static final String DIALOG_TOOLTIP = "DIALOG_TOOLTIP";
    /**
     * Keys take the form FEATURE_DONE_<feature>_<version>, for example
     * FEATURE_DONE_HOME_TOOLTIP_0. A new version number gives a key that has not been set, so that
     * tour shows again.
     */
    public static final String FEATURE_DONE_KEY = "FEATURE_DONE";

    /**
     * Records the feature as done at the given version.
     */
    public static void setFeatureDone(PreferencesCtrl prefs, String feature, int version) {
        // commit() writes to storage synchronously on the calling thread.
        prefs.getEditor().putBoolean(FEATURE_DONE_KEY + "_" + feature + "_" + version, true).commit();
    }

    public static boolean isFeatureDone(PreferencesCtrl prefs, String feature, int version) {
        // A key that has never been written reads as false, meaning not done.
        return prefs.getSharedPreferences().getBoolean(FEATURE_DONE_KEY + "_" + feature + "_" + version, false);
    }

    public static void onHomePageTooltip(LikeViewCtrl likeCtrl, MainActivity activity) {
        if (!isFeatureDone(new PreferencesCtrl((Context) activity), HOME_TOOLTIP, 0)) {
            showTooltip(likeCtrl, activity);
        }
    }

    public static void onBlockPageSelected(int pageIndex, LikeViewCtrl likeCtrl, MainActivity activity) {
        // Page 0 is the first block, so only moving to a later block can trigger this.
        if (pageIndex > 0 && !isFeatureDone(new PreferencesCtrl((Context) activity), DIALOG_TOOLTIP, 0)) {
            showTooltip(likeCtrl, activity);
        }
    }

    /**
     * The tour that is pending (Tooltip.needToStart), once the screen is laid out so that its
     * anchors have their places, and only when no tour is showing.
     */
    public static void showTooltip(LikeViewCtrl likeCtrl, MainActivity activity) {
        // Posting to the decor view delays the work until after the pending layout, so the anchors
        // have their screen positions.
        activity.getWindow().getDecorView().post(() -> {
            // Skipped while another tooltip is showing, while the activity is finishing, or after
            // its fragment manager has saved its state. The conditions are checked when the posted
            // code runs, not when it was posted.
            if (Tooltip.instance != null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            PreferencesCtrl prefs = new PreferencesCtrl((Context) activity);
            // Returns null when no tour is pending, in which case nothing is shown.
            Tooltip tooltip = Tooltip.needToStart(activity, likeCtrl, prefs);
            if (tooltip != null) {
                tooltip.start(tooltip, prefs, activity);
            }
        });
    }

    /**
     * First the step on the new-publication button, then, when it is closed, the step on the
     * feed's subtitle; a step already seen is not shown again.
     */
    public static void onFeedWalkthroughStep(MainActivity activity, View fab, View toolbarDesc) {
        // fab must not be null, because posting to it would throw a NullPointerException.
        if (activity == null) {
            return;
        }
        fab.post(() -> {
            if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            // A WalkthroughDialog fragment that is already present stops a second one from
            // opening.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WalkthroughDialog) {
                    return;
                }
            }
            PreferencesCtrl prefs = new PreferencesCtrl((Context) activity);
            // The TOP_FEED flag gates the step on the new-publication button, which receives an
            // EditFollowCompletionCallback. The BOTTOM_FEED flag gates the step on the subtitle,
            // which is started with no callback. Only one step starts per call.
            if (!isWalkthroughDone(prefs, WalkthroughDialog.TOP_FEED)) {
                WalkthroughDialog.fabWalkthroughDialogStart(activity, fab, prefs, new EditFollowCompletionCallback(activity, toolbarDesc, prefs));
            } else if (!isWalkthroughDone(prefs, WalkthroughDialog.BOTTOM_FEED)) {
                WalkthroughDialog.topWalkthroughDialogStart(activity, toolbarDesc, prefs, null);
            }
        });
    }

    /**
     * The flag that WalkthroughDialog.markDone writes.
     */
    public static boolean isWalkthroughDone(PreferencesCtrl prefs, String step) {
        // Unlike the feature keys, these keys have no version: WALKTHROUGH_PROPS_KEY_<step>.
        return prefs.getSharedPreferences().getBoolean(WalkthroughDialog.WALKTHROUGH_PROPS_KEY + "_" + step, false);
    }
}
