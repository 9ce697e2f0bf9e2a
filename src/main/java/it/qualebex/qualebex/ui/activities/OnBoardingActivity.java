/*
 * Runs a paged onboarding flow in a ViewPager filled from the onboarding item list. Page moves
 * come from adapter callbacks and the back key. The flow ends in one of two ways: skip, or a
 * successful push enable. Both write the shown flag to preferences, open sign-up and finish this
 * activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.network.CoreController;

import app.transformers.PagerTransformers;

import java.util.ArrayList;

public class OnBoardingActivity extends PermissionsActivity implements OnBoardingEventListener {

    public static final int DEFAULT_VALUE;
    public ViewPager viewPager;
    public PushNotificationCtrl pushNotificationCtrl;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // The item list is copied into a new ArrayList before it is given to the adapter, which
        // calls back into this activity through OnBoardingEventListener.
        ArrayList onBoardingItemList = new ArrayList<>(OnBoarding.getOnBoardingItemList(getContext()));

        OnBoardingAdapter adapter = new OnBoardingAdapter(onBoardingItemList, this);
        viewPager.beginFakeDrag();
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, PagerTransformers.ON_BOARDING);

        pushNotificationCtrl = new PushNotificationCtrl(this);

        // The app start count is sent as the label of an analytics event, converted to a string.
        int sessionCounter = new AppInfo(this).startsCount();
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 0, String.valueOf(sessionCounter));
    }

    public static void openIntro(Context context) {
        context.startActivity(new Intent(context, OnBoardingActivity.class));
    }

    @Override
    public void setViewPager(PageIndicatorView pageIndicator) {
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onContinue() {
        // Advances one page with smooth scrolling by comparing the next index against
        // DEFAULT_VALUE, which is 0.
        if (viewPager.getCurrentItem() + 1 > DEFAULT_VALUE) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void onSkipButton() {
        // The extra "0" analytics event is sent only when skipping from page index 1.
        if (viewPager.getCurrentItem() == 1) {
            ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 1, "0");
        }
        markOnBoardingShown();
        SignUpActivity.openSignUp(getContext(), true);
        finish();
    }

    @Override
    public void enableNotification() {
      // Leaves onboarding only after push is enabled successfully; on error a toast is shown and
      // the user stays on the current page.
      pushNotificationCtrl.enableNotifications(new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
                // The response can arrive after the activity has started finishing, and then
                // nothing is tracked or opened.
                if (!isFinishing()) {
                    ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 1, "1");
                    markOnBoardingShown();
                    SignUpActivity.openSignUp(getContext(), true);
                    finish();
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left, for example from index 2 to 1; on the first page the index
        // drops below zero and the default back handling runs.
        int next = viewPager.getCurrentItem() - 1;
        if(next < 0) super.onBackPressed();
        viewPager.setCurrentItem(next, true);
    }

    /**
     * Sets SHOWED_ON_BOARDING to true; apply writes it to storage in the background.
     */
    public final void markOnBoardingShown() {
        new PreferencesCtrl(getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
    }
}
