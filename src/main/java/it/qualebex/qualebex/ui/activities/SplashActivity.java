/*
 * Entry screen that applies the saved night mode, runs AppStartCtrl's start-up request, then
 * routes to onboarding or MainActivity. If the start-up request fails with a JSON response holding
 * an action object, a dialog opens whose button carries the action's URL. Error text that is not
 * JSON shows a toast instead. darkMode records the mode this instance was built with, so onRestart
 * can recreate the activity after the theme was changed elsewhere.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.uxcam.UXCam;

import app.listeners2.MultiActionClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends CoreActivity {

  public static final String SHOWED_ON_BOARDING = "SHOWED_ON_BOARDING";

  public AppStartCtrl appStartCtrl;
  public boolean darkMode = false;

  public static void showUpdateDialog(SplashActivity me, String title, String desc, String playStoreUrl) {
      AlertDialog dialog = new AlertDialog.Builder(me.getContext()).create();
      // The dialog is shown before its window content is replaced, because AlertDialog installs
      // its own layout when first shown and would otherwise overwrite the custom view.
      dialog.show();

      View view = me.getLayoutInflater().inflate(R.layout.view_splash_dialog, null);
      ((QualeBexTextView) view.findViewById(R.id.dialog_title)).setText(title);
      ((QualeBexTextView) view.findViewById(R.id.dialog_desc)).setText(desc);
      dialog.getWindow().setContentView(view);

      QualeBexTextView updateTv = view.findViewById(R.id.dialog_confirm_btn);


      // The confirm button's listener gets the dialog and the URL.
      updateTv.setOnClickListener(
          new MultiActionClickListener(me, dialog, playStoreUrl, 0));
  }

  public boolean isAppVersionUpdated() {

    AppInfo app = new AppInfo(getContext());
    return app.isAppVersionUpdated();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

      // allow for theme update
    if (savedInstanceState == null) {

      // The stored DARK_MODE preference is read only on a fresh start; false or a missing value
      // means following the system setting.
      SharedPreferences prefs = new PreferencesCtrl(getContext()).getSharedPreferences();
      darkMode = prefs.getBoolean("DARK_MODE", false);

      AppCompatDelegate.setDefaultNightMode(darkMode ?
          AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    } else {
      // On recreation the mode already in force is kept, and darkMode mirrors it without reading
      // preferences again.
      darkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    // super.onCreate comes after setDefaultNightMode so the activity is created with the chosen
    // theme.
    super.onCreate(savedInstanceState);

    // The layout is inflated once the night mode is set and applied.
    setContentView(R.layout.activity_splash);

    appStartCtrl = new AppStartCtrl(this);
  }

  @Override
  public void onRestart() {
    super.onRestart();

    // Example: darkMode is false and another screen switched the default to MODE_NIGHT_YES;
    // isDarkMode is true, so the activity is recreated and onCreate takes the savedInstanceState
    // branch.
    boolean isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;

    // if theme changed
    if (isDarkMode != darkMode) {
      recreate();
    }

  }

  @Override
  public void onStart() {
    super.onStart();

    appStartCtrl.start(new CoreController.ParsedResponse() {
      @Override
      public void onSuccess(Object object) {
        String fileId = (String) object;

        // Onboarding opens only when isAppVersionUpdated() is false and SHOWED_ON_BOARDING is not
        // set; every other case goes to MainActivity, and the splash finishes either way.
        if (!isAppVersionUpdated() && !(new PreferencesCtrl(getContext()).getSharedPreferences().getBoolean(SHOWED_ON_BOARDING, false))) {
            UXCam.tagScreenName("OnBoarding");
            ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("OnBoarding");

            OnBoardingActivity.openIntro(SplashActivity.this);
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }

        finish();
      }

      @Override
      public void onError(String error) {
        try {
          // The error text must parse as a JSON object; anything else lands in the catch below.
          JSONObject jsonObject = new JSONObject(error).optJSONObject("response");

          if ((jsonObject != null) && jsonObject.has("action")) {
            String title = jsonObject.optString("title");
            String description = jsonObject.optString("description");
            JSONObject actionObj = jsonObject.optJSONObject("action");

            // If "response" or "action" is missing, neither a dialog nor a message appears;
            // optString gives an empty string for a missing title, description or value.
            if (actionObj != null) {
              String playStoreUrl = actionObj.optString("value");

              showUpdateDialog(SplashActivity.this, title, description, playStoreUrl);
            }
          }
        } catch (JSONException e) {
          Toast.makeText(
              getContext(),
              getString(R.string.all_failed_try_again_msg),
              Toast.LENGTH_LONG).show();
        }
      }
    });
  }

}
