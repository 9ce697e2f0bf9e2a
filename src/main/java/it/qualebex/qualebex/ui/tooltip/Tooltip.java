/*
 * Shows a chain of one-step tooltip dialogs, each highlighting an anchored view with a title,
 * description and step counter. needToStart chooses a sequence from preference flags and
 * getInstance packs its steps into the fragment arguments. onCreate splits the steps into the
 * current one and the rest, and onCreateView places the highlight and fills the texts. dismiss
 * either opens a new Tooltip holding the remaining steps or, after the last step, sets the
 * sequence's DISCOVER_ flag. Progress lives in shared preferences under TOOLTIP_,
 * TOOLTIP_DATA_SINGLE_, TOOLTIP_DATA_STEP_ and DISCOVER_ keys.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import app.listeners.SelectionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tooltip extends DialogFragment {
    /**
     * Highlight view inside the dialog layout; onCreateView sets its margins and size to the
     * anchor's geometry.
     */
    public View targetView;
    public ConstraintLayout rootLayout;
    public PreferencesCtrl prefs;
    public TooltipStep currentStep;
    /**
     * Steps after currentStep; dismiss hands them to the next Tooltip, so each dialog in the chain
     * holds one fewer.
     */
    public TooltipStep[] remainingSteps;
    /**
     * Most recent Tooltip built by getInstance; onDetach clears it only if it still points at the
     * detaching dialog.
     */
    public static Tooltip instance;
    /**
     * Sequence key such as "HOME_TIP"; it names the DISCOVER_ flag and is passed unchanged to
     * every follow-on dialog.
     */
    public String key;

    /**
     * A missing entry reads as false, so a sequence stays pending until dismiss writes
     * DISCOVER_<key> after its last step.
     */
    public static boolean isPendingDiscovery(final PreferencesCtrl prefs, final String tooltipKey) {
        return !prefs.getSharedPreferences().getBoolean("DISCOVER_" + tooltipKey, false);
    }

    /**
     * apply writes asynchronously, unlike markDone, which uses commit and writes before returning.
     */
    public static void saveSingleStepData(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString("TOOLTIP_DATA_SINGLE_" + key, TooltipStep.toJson(step)).apply();
    }

    /**
     * Written only by dismiss, when a sequence's last step is one of the two ids it switches on.
     */
    public static void saveStepData(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString("TOOLTIP_DATA_STEP_" + key, TooltipStep.toJson(step)).apply();
    }

    public static void markDone(PreferencesCtrl prefs, String key) {
        prefs.getEditor().putBoolean("TOOLTIP_" + key, true).commit();
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from closing the dialog. The
     * steps and key go into the arguments so onCreate can restore them after the fragment is
     * recreated. An empty varargs call stores an empty list.
     */
    public static Tooltip getInstance(final String key, final TooltipStep... steps) {
        Tooltip tooltip = new Tooltip();
        instance = tooltip;
        instance.key = key;
        instance.setCancelable(false);
        final Bundle args = new Bundle();
        args.putParcelableArrayList("STEP", new ArrayList<>(Arrays.asList(steps)));
        args.putString("KEY", key);
        tooltip.setArguments(args);
        return tooltip;
    }

    /**
     * Returns null when nothing is stored or the JSON does not parse. Otherwise TooltipData reads
     * the nested "nameValuePairs" object produced by toJson.
     */
    public static TooltipStep.TooltipData getTooltipSessionData(PreferencesCtrl prefs, String key) {
        String json = prefs.getSharedPreferences().getString("TOOLTIP_DATA_SINGLE_" + key, null);
        if (json != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException ignored) {

            }
            if (jsonObject != null) {
                return new TooltipStep.TooltipData(jsonObject);
            }
        }

        return null;
    }

    /**
     * Same lookup as getTooltipSessionData, but for the TOOLTIP_DATA_STEP_ record written by
     * saveStepData.
     */
    public static TooltipStep.TooltipData getTooltipSessionStepData(PreferencesCtrl prefs, String key) {
        String json = prefs.getSharedPreferences().getString("TOOLTIP_DATA_STEP_" + key, null);
        if (json != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException ignored) {

            }
            if (jsonObject != null) {
                return new TooltipStep.TooltipData(jsonObject);
            }
        }

        return null;
    }

    /**
     * HOME_TIP takes priority. LIKE_TIP is offered only once DISCOVER_HOME_TIP is set, and null is
     * returned when both are done. Only the first step's id equals the sequence key, and the "n /
     * m" string becomes the step's subtitle.
     */
    public static Tooltip needToStart(MainActivity activity, LikeViewCtrl likeCtrl, PreferencesCtrl prefs) {

        Tooltip tooltip = null;
        BottomBarHandler bbh = activity.getBottomBarHandler();

        if (isPendingDiscovery(prefs, "HOME_TIP")) {
            // Steps use the bottom bar tab views 0 to 3, in tab order.
            tooltip = getInstance("HOME_TIP",
                    new TooltipStep(
                            "HOME_TIP", bbh.getTabView(0),
                            R.string.home_tooltip_title,
                            R.string.home_tooltip_desc,
                            "1 / 4", "1"),
                    new TooltipStep(
                            "FEED_TIP", bbh.getTabView(1),
                            R.string.feed_tooltip_title,
                            R.string.feed_tooltip_desc,
                            "2 / 4", "1"),
                    new TooltipStep(
                            "CHANNEL_TIP",
                            bbh.getTabView(2),
                            R.string.channel_tooltip_title,
                            R.string.channel_tooltip_desc,
                            "3 / 4", "1"),
                    new TooltipStep(
                            "NOTIFICATION_ARCHIVE_TIP",
                            bbh.getTabView(3),
                            R.string.notification_archive,
                            R.string.notification_archive_desc,
                            "4 / 4", "1")
            );

        } else if (isPendingDiscovery(prefs, "LIKE_TIP")) {
            // Steps anchor on the bookmark view and then the visibility view supplied by likeCtrl.
            tooltip = getInstance("LIKE_TIP",
                    new TooltipStep(
                            "LIKE_TIP", likeCtrl.getBookmarkView(),
                            R.string.save_your_favourite_items,
                            R.string.save_your_favourite_items_desc,
                            "1 / 2", "1"),
                    new TooltipStep(
                            "NOTIFICATION_TIP", likeCtrl.getVisibilityView(),
                            R.string.turn_off_unwanted_topics,
                            R.string.turn_off_unwanted_topics_desc,
                            "2 / 2", "1")
            );
        }

        return tooltip;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.TooltipDialog);

        ArrayList<TooltipStep> steps = null;
        if (getArguments() != null) {
            // The second argument is the default, so the key set by getInstance survives if the
            // argument is absent.
            steps = getArguments().getParcelableArrayList("STEP");
            key = getArguments().getString("KEY", key);
        }
        // With four steps, currentStep is step 0 and remainingSteps holds steps 1 to 3. With a
        // single step, remainingSteps is an empty array.
        if (steps != null && !steps.isEmpty()) {
            currentStep = steps.get(0);
            remainingSteps = steps.subList(1, steps.size()).toArray(new TooltipStep[steps.size() - 1]);
        }

        // prefs may already have been set by start(dialog, prefsCtrl, activity); otherwise it is
        // built from the context.
        if (prefs == null) {
            prefs = new PreferencesCtrl(getContext());
        }

        // With no step to show, the sequence key is marked done and the rest of setup is skipped.
        if (currentStep == null) {
            markDone(prefs, key);
            saveSingleStepData(prefs, key, currentStep);
            return;
        }

        String step = currentStep.id;
        if (step == null) {
            markDone(prefs, key);
            saveSingleStepData(prefs, key, currentStep);
            return;
        }

        // If this step's TOOLTIP_ flag is already set, dismiss moves straight on to the next step.
        // It returns instead when no steps remain or no fragment manager is attached. A first
        // showing marks TOOLTIP_<key> (the sequence key, not the step id) and stores its record.
        if (prefs.getSharedPreferences().getBoolean("TOOLTIP_" + step, false)) {
            if (remainingSteps == null || remainingSteps.length == 0 || getFragmentManager() == null) {
                return;
            }
            this.dismiss();
        } else {
            markDone(prefs, key);
            saveSingleStepData(prefs, key, currentStep);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tooltip, container, false);
        targetView = view.findViewById(R.id.target_view);
        rootLayout = view.findViewById(R.id.rootLayout);

        // Reads the step chosen in onCreate; texts and geometry are applied only when it has an
        // anchor.
        TooltipAnchor anchor = currentStep.anchor;

        if (anchor != null) {
            final int positiony = anchor.y;
            if (getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenHeight = size.y;

                Log.d("Tooltip", "screenHeight " + screenHeight + " positiony " + positiony);

                // If the anchor lies in the top third of the screen, view7 and the text container
                // are re-anchored below the highlight. Their bottom constraints are cleared first
                // so no conflicting vertical constraint remains. Example: height 1920 gives a 640
                // threshold, so y = 200 moves them below.
                if (positiony < (screenHeight / 3)) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(rootLayout);
                    set.clear(R.id.view7, ConstraintSet.BOTTOM);
                    set.clear(R.id.container, ConstraintSet.BOTTOM);
                    set.connect(R.id.view7, ConstraintSet.TOP, targetView.getId(), ConstraintSet.BOTTOM);
                    set.connect(R.id.container, ConstraintSet.TOP, R.id.view7, ConstraintSet.BOTTOM);
                    set.applyTo(rootLayout);
                }
            }
            // The layout params are changed in place and take effect at the dialog's first layout
            // pass.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();

            // Anchors without a view id get extra spacing around the highlight
            if (currentStep.anchor.viewId == -1) {
                // Example at density 3.0: the left margin gains 15 px and the height gains 45 px.
                params.leftMargin = anchor.x + (int) (5 * Resources.getSystem().getDisplayMetrics().density);
                params.topMargin = currentStep.anchor.y;
                params.width = currentStep.anchor.width;
                params.height = currentStep.anchor.height + (int) (15 * Resources.getSystem().getDisplayMetrics().density);
            } else {
                params.leftMargin = anchor.x;
                params.topMargin = anchor.y;
                params.width = anchor.width;
                params.height = anchor.height;
            }

            // Title and description are string resource ids; the subtitle is the plain "n / m"
            // info text.
            final TextView title = view.findViewById(R.id.tooltip_title);
            title.setText(currentStep.title);

            final TextView subtitle = view.findViewById(R.id.tooltip_subtitle);
            subtitle.setText(currentStep.info);

            final TextView description = view.findViewById(R.id.tooltip_description);
            description.setText(currentStep.description);
        }

        view.setOnClickListener(new SelectionClickListener(this
                , 9));

        return view;
    }

    /**
     * Home scrolling stays off while the dialog is shown and onDetach turns it back on. The
     * timestamp makes each tag unique.
     */
    public void start(MainActivity activity) {
        activity.setHomeScrollEnabled(false);
        super.show(activity.getSupportFragmentManager(), "tooltip_" + new Date().getTime());
    }

    /**
     * Sets prefs on this instance, then shows dialog, which may be a different object.
     */
    public void start(final Tooltip dialog, final PreferencesCtrl prefsCtrl
            , final MainActivity activity) {
        this.prefs = prefsCtrl;
        dialog.start(activity);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first so this dialog is closing before the next one is shown under
        // the same tag.
        super.dismiss();
        // Intermediate step: marks the current step id done, stores its record, and shows a new
        // Tooltip with the remaining steps. A four-step sequence therefore passes through four
        // dialog instances.
        if (remainingSteps.length != 0 && getFragmentManager() != null) {
            markDone(prefs, currentStep.id);
            saveSingleStepData(prefs, currentStep.id, currentStep);
            final Tooltip dialog = getInstance(key, remainingSteps);
            dialog.show(getFragmentManager(), getTag());
        } else {
            // Last step: marks the whole sequence as discovered, so needToStart skips it from then
            // on.
            prefs.getEditor().putBoolean("DISCOVER_" + key, true).commit();
            // NOTIFICATION_ARCHIVE_TIP ends HOME_TIP and NOTIFICATION_TIP ends LIKE_TIP; any other
            // final id records nothing further.
            switch (currentStep.id) {
                case "NOTIFICATION_ARCHIVE_TIP":
                    FeatureDiscovery.setFeatureDone(prefs, "HOME_TOOLTIP", 0);
                    saveStepData(prefs, "HOME_TOOLTIP", currentStep);
                    break;
                case "NOTIFICATION_TIP":
                    FeatureDiscovery.setFeatureDone(prefs, "DIALOG_TOOLTIP", 0);
                    saveStepData(prefs, "DIALOG_TOOLTIP", currentStep);
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this == instance) {
            instance = null;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }
}
