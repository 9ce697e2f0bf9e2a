/*
 * Shows one-step feed walkthrough dialogs for the TOP_FEED and BOTTOM_FEED steps. Each start
 * method sets a WALKTHROUGH_<id> flag and stores a JSON record under WALKTHROUGH_DATA_STEP_<id>
 * before the dialog appears. getInstance packs the step into the arguments, turns off home
 * scrolling and shows the dialog at once. onCreateView picks a layout by comparing the anchor's
 * view id and wires the click listeners. onDetach turns home scrolling back on.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.listeners.MultiActionClickListener2;
import app.ui.listeners.EventMapClickListener;
import app.ui.listeners.ViewClickDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class WalkthroughDialog extends DialogFragment {
    public TooltipStep currentStep;
    /**
     * Static and overwritten by every getInstance call, so all open walkthrough dialogs share the
     * listener passed last.
     */
    public static WalkthroughDialogEvent listener;
    /**
     * Argument key for the step list; the string value is used as it stands.
     */
    public static final String WALKTHROUGH_STEP = "WALKTHROUGH_STEEP";
    public final static String TOP_FEED = "TOP_FEED";
    public final static String BOTTOM_FEED = "BOTTOM_FEED";

    public final static String WALKTHROUGH_PROPS_KEY = "WALKTHROUGH";
    public final static String WALKTHROUGH_DATA_STEP_KEY = "WALKTHROUGH_DATA_STEP";

    /**
     * Unlike Tooltip.getInstance, this also shows the dialog. FragmentManager.show commits
     * asynchronously, so the fragment is not yet created when this returns.
     */
    public static WalkthroughDialog getInstance(MainActivity activity, final WalkthroughDialog.WalkthroughDialogEvent listener, final TooltipStep... steps) {
        WalkthroughDialog dialog = new WalkthroughDialog();
        dialog.setCancelable(false);
        WalkthroughDialog.listener = listener;

        final Bundle args = new Bundle();
        ArrayList<TooltipStep> tips = new ArrayList<>(Arrays.asList(steps));
        args.putParcelableArrayList(WALKTHROUGH_STEP, tips);
        dialog.setArguments(args);
        activity.setHomeScrollEnabled(false);
        dialog.show(activity.getSupportFragmentManager(), "walkthrough_" + new Date().getTime());

        return dialog;
    }

    public static void saveStepData(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString(WALKTHROUGH_DATA_STEP_KEY + "_" + key, TooltipStep.toJson(step)).apply();
    }

    public static void markDone(PreferencesCtrl prefs, String key) {
        prefs.getEditor().putBoolean(WALKTHROUGH_PROPS_KEY + "_" + key, true).commit();
    }

    /**
     * Truncates toward zero. For example, 10 dp at density 2.75 gives 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void fabWalkthroughDialogStart(MainActivity activity, View view, PreferencesCtrl prefs, WalkthroughDialogEvent listener) {
        // The done flag and record are written before the dialog is shown, so they are set even if
        // it never appears.
        markDone(prefs, TOP_FEED);
        final TooltipStep tipTop = new TooltipStep(
                TOP_FEED,
                view,
                R.string.walkthrough_feed_title,
                R.string.walkthrough_feed_description,
                "1 / 2",
                "1"
        );
        saveStepData(prefs, TOP_FEED, tipTop);
        getInstance(activity, listener, tipTop);
    }

    /**
     * Same flow as fabWalkthroughDialogStart, but for BOTTOM_FEED with the "2 / 2" counter and the
     * top-walkthrough texts.
     */
    public static void topWalkthroughDialogStart(MainActivity activity, View view, PreferencesCtrl prefs, WalkthroughDialogEvent listener) {
        markDone(prefs, BOTTOM_FEED);
        final TooltipStep walkthroughFeed = new TooltipStep(
                BOTTOM_FEED,
                view,
                R.string.walkthrough_top_title,
                R.string.walkthrough_top_description,
                "2 / 2",
                "1"
        );
        saveStepData(prefs, BOTTOM_FEED, walkthroughFeed);
        getInstance(activity, listener, walkthroughFeed);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TooltipDialog);

        ArrayList<TooltipStep> steps = null;
        if (getArguments() != null) {
            steps = getArguments().getParcelableArrayList(WALKTHROUGH_STEP);
        }
        // Only the first step is used; any further steps in the arguments are ignored.
        if (steps != null && !steps.isEmpty()) {
            currentStep = steps.get(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // If the anchor id matches neither branch, nothing is inflated and null is returned.
        if (currentStep.anchor.viewId == R.id.feed_toolbar_desc) {
            view = inflater.inflate(R.layout.dialog_top_walkthrough, container, false);

            final TextView title = view.findViewById(R.id.walkthrough_title);
            title.setText(currentStep.title);

            final TextView description = view.findViewById(R.id.walkthrough_description);
            description.setText(currentStep.description);

            final TextView info = view.findViewById(R.id.walkthrough_info);
            info.setText(currentStep.info);

            view.setOnClickListener(new ViewClickDispatcher(this, 8));

            final View targetView = view.findViewById(R.id.walkthrough_target);
            final View anchorView = view.findViewById(R.id.anchor);
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the anchor view's
            // preferred width.
            currentStep.anchor.view.measure(0, 0);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
            // The margin is the anchor's width minus 10 dp per character of the "edit" string,
            // plus 6 dp. Example at density 2 with a 4-character string and a 600 px anchor: 600 -
            // 80 + 12 = 532 px.
            params.leftMargin = currentStep.anchor.view.getMeasuredWidth() - dpToPx(view.getContext().getString(R.string.edit).length() * 10) + dpToPx(6);
            ConstraintLayout.LayoutParams anchorParams = (ConstraintLayout.LayoutParams) anchorView.getLayoutParams();
            // The offset is dpToPx(L + dpToPx(L)) for string length L. With L = 4 at density 2:
            // dpToPx(4) = 8, then dpToPx(12) = 24, so the margin is 532 + 24 = 556 px.
            anchorParams.leftMargin = params.leftMargin + dpToPx(view.getContext().getString(R.string.edit).length() + dpToPx(view.getContext().getString(R.string.edit).length()));
        }

        if (currentStep.anchor.viewId == R.id.toolbar_fab_btn) {
            view = inflater.inflate(R.layout.dialog_feed_walkthrough, container, false);

            final TextView title = view.findViewById(R.id.walkthrough_title);
            title.setText(currentStep.title);

            final TextView description = view.findViewById(R.id.walkthrough_description);
            description.setText(currentStep.description);

            final TextView info = view.findViewById(R.id.walkthrough_info);
            info.setText(currentStep.info);

            // The layout's own toolbar_fab_btn copy and the root view get separate listeners, with
            // codes 10 and 7.
            view.findViewById(R.id.toolbar_fab_btn).setOnClickListener(new EventMapClickListener(this, 10));
            view.setOnClickListener(new MultiActionClickListener2(this, 7));
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }

    /**
     * Callback type held in the static listener field.
     */
    public interface WalkthroughDialogEvent {
        void onDismiss();
    }
}
