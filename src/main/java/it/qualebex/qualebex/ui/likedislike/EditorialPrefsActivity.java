/*
 * Runs an editorial-preferences screen that counts how often it has been opened and shows a grid
 * of dislike choices. onCreate bumps a counter in SharedPreferences, picks the dismiss label from
 * it, shows the progress view and asks DislikeCtrl for the choices through
 * EditorialPrefsLoadResponse. needsToStart reads the same counter, so the screen stops being
 * wanted after three openings. showProgress and hideProgress swap the content container and the
 * progress view with paired fade-and-scale animations.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import likedislike.EditorialPrefsLoadResponse;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners.MultiActionClickListener2;

import app.ui.listeners.EventMapClickListener;

public class EditorialPrefsActivity extends CoreActivity {


    public View progressView;
    public RecyclerView prefsRecycler;
    public View containerView;
    public EditorialAdapter adapter;
    public DislikeCtrl dislikeCtrl;
    public QualeBexAnalytics analytics;
    public PreferencesCtrl preferencesCtrl;
    public int openCount;
    public TextView selectedView;

    public EditorialPrefsActivity() {}

    /**
     * Builds a combined scale and alpha animation from `from` to `to` around the view centre.
     * Scale is clamped to at least 0.9, so a 0→1 call scales 0.9→1.0 while alpha goes 0→1.
     * Fill-after keeps the end state, and offset delays the start in milliseconds.
     */
    public final Animation createFadeScaleAnimation(int offset,
                                                    float from,
                                                    float to) {
        AnimationSet animationSet = new AnimationSet(true);

        float sf = 0.9F;
        Animation scaleAnim = new ScaleAnimation(Math.max(from, sf),
                Math.max(to, sf),
                Math.max(from, sf),
                Math.max(to, sf),
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        AlphaAnimation alphaAnim = new AlphaAnimation(from, to);
        long animDuration = 300;
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(animDuration);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(offset);
        return animationSet;
    }

    /**
     * Without animation the container is left as it is; the progress view is made visible and
     * fades in either way.
     */
    public final void showProgress(boolean animate) {
        if (animate) {
            containerView.startAnimation(createFadeScaleAnimation(0, 1.0F, 0.0F));
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation(createFadeScaleAnimation(0, 0.0F, 1.0F));
    }

    /**
     * The container fades back in after a 150 ms delay while progress fades out. Progress is set
     * INVISIBLE, not GONE, so it keeps its layout space.
     */
    public static void hideProgress(EditorialPrefsActivity activity, boolean animate) {
        if (animate) {
            activity.containerView.startAnimation(activity.createFadeScaleAnimation(150, 0.0F, 1.0F));
        }
        activity.progressView.setVisibility(View.INVISIBLE);
        activity.progressView.startAnimation(activity.createFadeScaleAnimation(0, 1.0F, 0.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int editorialDefCount = 0;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorial_prefs);
        analytics = QualeBexAnalytics.getInstance(this);
        analytics.trackPreferences(false);

        dislikeCtrl = new DislikeCtrl(this);
        preferencesCtrl = new PreferencesCtrl(getContext());
        SharedPreferences sharedPreferences = preferencesCtrl.getSharedPreferences();
        String editorialCountPrefTag = "app.editorialprefsscreen.count";
        // Counter shared with needsToStart under the same key; it goes up on every onCreate,
        // including when the activity is recreated. Example: the first open reads 0 and stores 1.
        openCount = sharedPreferences.getInt(editorialCountPrefTag, editorialDefCount);
        SharedPreferences.Editor editor = preferencesCtrl.getSharedPreferences().edit();
        editor.putInt(editorialCountPrefTag, ++openCount).apply();

        selectedView = findViewById(R.id.editorialSectedView);
        TextView continueTv = findViewById(R.id.editContinueTv);

        // openCount is already incremented here: openings 1 and 2 show not_now, and opening 3 and
        // later show no_show_anymore.
        int textRes = openCount < 3 ? R.string.not_now : R.string.no_show_anymore;
        continueTv.setText(textRes);
        continueTv.setOnClickListener(new EventMapClickListener(this, 8));
        selectedView.setOnClickListener(new MultiActionClickListener2(this, 6));

        prefsRecycler = findViewById(R.id.recycler_prefs);
        // Three columns.
        prefsRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        progressView = findViewById(R.id.progress);
        containerView = findViewById(R.id.container_prefs);
        // Progress is shown before the load call, without animating the container.
        showProgress(false);
        dislikeCtrl.getDislikePrefs(new EditorialPrefsLoadResponse(this));

    }

    @Override
    public void onBackPressed() {
        // Reports the opening count and whether it has reached the limit of three that
        // needsToStart uses.
        analytics.trackPreferencesSkip(openCount, openCount >= 3);
        super.onBackPressed();
    }

    /**
     * True while fewer than three openings are stored. Example: stored 2 gives true; that
     * opening's onCreate then stores 3, and the next check gives false.
     */
    public static boolean needsToStart(PreferencesCtrl prefs) {
        SharedPreferences shared = prefs.getSharedPreferences();
        int editorialMaxCount = 3;
        int editorialDefCount = 0;
        String editorialCountPrefTag = "app.editorialprefsscreen.count";
        int editorialOpenCount = shared.getInt(editorialCountPrefTag, editorialDefCount);
        return editorialOpenCount < editorialMaxCount;
    }

    public static void start(CoreActivity from, int requestCode) {
        // Started for a result so the caller gets it back under requestCode; an empty options
        // Bundle is passed.
        ActivityCompat.startActivityForResult(from, new Intent(from, EditorialPrefsActivity.class), requestCode, new Bundle());
    }
}
