/*
 * Graphic options screen. A seek bar snaps to the text sizes from TextSizeCtrl, above a row of
 * sample "A" letters (one per size) and a preview paragraph. Dragging calls selectSize for the
 * nearest size, which dims the old letter to 0.4 and brightens the new one to 1, saves the choice
 * and rescales the preview. Releasing the bar snaps it to that size's exact position. Switches for
 * dark mode and Wi-Fi-only video read their start state from shared preferences, and each letter's
 * view tag stores its current alpha for fadeView.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.uxcam.UXCam;

import listeners.DarkModeSwitchListener;
import listeners.WifiSwitchListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PreferenceActivity extends CoreActivity
{
    /**
     * Shared-preference keys read here only for the switches' starting state; saving is left to
     * the switch listeners, which receive this activity.
     */
    public static final String VIDEO_ONLY_WIFI = "VIDEO_ONLY_WIFI";
    public static final String DARK_MODE = "DARK_MODE";
    /**
     * Holds the sample letters in the same order as sizes, so an index into sizes also picks that
     * size's letter.
     */
    public List<TextView> previewViews;
    public QualeBexTextView preview;
    public LinearLayout previewTitles;
    public List<TextSizeCtrl.TextSize> sizes;
    public SeekBar seekBar;
    public TextSizeCtrl.TextSize selectedSize;
    public TextSizeCtrl textSizeCtrl;

    @Override
    public void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_textsize);
        textSizeCtrl = new TextSizeCtrl(PreferenceActivity.this);
        sizes = textSizeCtrl.getAll();

        final CNToolbar toolbar = CNToolbar.build(this);
        toolbar.setTitle(R.string.ui_options, CNToolbar.GRAVITY_CENTER);
        toolbar.showBack();

        preview = (QualeBexTextView) findViewById(R.id.text_size_preview);
        previewViews = new ArrayList<>();
        previewTitles = (LinearLayout) findViewById(R.id.preview_titles);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Gives each gap between neighbouring sizes 100 units; for example, four sizes give a
        // maximum of 300.
        seekBar.setMax(100 * (sizes.size() - 1));
        // With the maximum set above, step works out to 100 for any list of two or more sizes.
        final int step = seekBar.getMax() / (sizes.size() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(
                    SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                    selectSize(sizes.get(Math.round((float) progress / step)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // On release the thumb jumps to the selected size's exact position; for example,
                // progress 149 moves back to 100.
                updateSeekBar(step);
            }
        });
        SwitchCompat switchCompat = findViewById(R.id.wifi_switch);

        SwitchCompat darkMode = findViewById(R.id.dark_mode_switch);
        PreferencesCtrl preferencesCtrl = new PreferencesCtrl(getContext());
        SharedPreferences sharedPreferences = preferencesCtrl.getSharedPreferences();
        // Both switches are off when their key has never been saved.
        darkMode.setChecked(sharedPreferences.getBoolean(DARK_MODE, false));
        darkMode.setOnCheckedChangeListener(new DarkModeSwitchListener(PreferenceActivity.this));

        preferencesCtrl = new PreferencesCtrl(getContext());
        sharedPreferences = preferencesCtrl.getSharedPreferences();
        switchCompat.setChecked(sharedPreferences.getBoolean(VIDEO_ONLY_WIFI, false));
        switchCompat.setOnCheckedChangeListener(new WifiSwitchListener(PreferenceActivity.this));
        // Create preview titles.
        for (int i = 0; i < sizes.size(); i++)
        {
            final float value = sizes.get(i).value;
            final boolean lastSize = i == sizes.size() - 1;
            final QualeBexTextView t = new QualeBexTextView(this);
            t.setFont(preview.getFont());
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.content_screen_text_size_main_article));
            t.setTextColor(ContextCompat.getColor(this, R.color.textSizeColor));
            // The tag records the letter's current alpha as a Float. fadeView casts it back, so it
            // must be set before the first fadeView call below.
            t.setTag(1f);
            final SpannableStringBuilder ssb = new SpannableStringBuilder("A");
            // RelativeSizeSpan scales the letter by the size's factor relative to the main article
            // text size set above, so each letter shows its size next to the others.
            ssb.setSpan(new RelativeSizeSpan(value), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            t.setText(ssb);
            t.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            previewTitles.addView(t);
            previewViews.add(t);
            // Dividers with weight 1 go only between letters, so n sizes give n - 1 dividers that
            // share the spare width and spread the letters across the row.
            if (!lastSize)
            {
                // Add divider.
                final View divider = new View(this);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.weight = 1;
                divider.setLayoutParams(params);
                previewTitles.addView(divider);
            }
            // Every letter starts dimmed; the selectSize call below brightens the saved size.
            fadeView(0.4f, t);
        }

        // selectedSize is still null here, so selectSize skips both the early return and the
        // fade-out. This call must come before updateSeekBar, which positions the thumb from
        // selectedSize.
        selectSize(textSizeCtrl.getSelectedSize());
        updateSeekBar(step);

        // Debug section layout, not used here
        LinearLayout tempLayout = findViewById(R.id.open_f_discovery_debug);

        UXCam.tagScreenName("Graphic Settings");
        ((MainAppLauncher) this.getApplicationContext()).getAnalytics().trackScreen("Graphic Settings");
    }

    public static void start(final Context context)
    {
        final Intent intent = new Intent(context, PreferenceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Animates from the alpha stored in the tag to newAlpha, and setFillAfter keeps the end state
     * because the animation leaves the view's own alpha property untouched. An equal value returns
     * early, so repeated calls do not restart the fade.
     */
    public final void fadeView(float newAlpha, View view)
    {
        if ((float) view.getTag() == newAlpha)
            return;
        final Animation alphaAnim = new AlphaAnimation((float) view.getTag(), newAlpha);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(200);
        view.startAnimation(alphaAnim);
        view.setTag(newAlpha);
    }

    /**
     * The letter is found with sizes.indexOf, so textSize must be an element of sizes by equals.
     * The early return compares by value, so a different object with the same factor counts as no
     * change.
     */
    public final void selectSize(TextSizeCtrl.TextSize textSize)
    {
        // No change necessary.
        if (selectedSize != null && selectedSize.value == textSize.value)
            return;

        // Fade unselected view.
        if (selectedSize != null)
            fadeView(0.4f, previewViews.get(sizes.indexOf(selectedSize)));

        selectedSize = textSize;
        // Fade selected view.
        fadeView(1f, previewViews.get(sizes.indexOf(selectedSize)));

        // The choice is saved at once, on every change to a new nearest size during a drag and not
        // only on release.
        textSizeCtrl.setSelectedSize(textSize);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.lorem_ipsum));
        ssb.setSpan(new RelativeSizeSpan(textSize.value), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        preview.setText(ssb);
    }

    public final void updateSeekBar(int step)
    {
        // The animated setProgress overload exists only from API level 24 (N), so older versions
        // move the thumb without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            seekBar.setProgress(step * sizes.indexOf(selectedSize), true);
        else
            seekBar.setProgress(step * sizes.indexOf(selectedSize));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The analytics screen name here differs from the one tagged in onCreate.
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Graphic options");
    }

}
