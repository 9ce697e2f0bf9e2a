/*
 * Builds the support screen: FAQ and e-mail rows, each wired to its own click listener, plus a
 * text line with the device density bucket and the screen resolution. Screen tracking happens in
 * two places: "Support" once per creation in onCreate, and "Settings - Solve problems" on every
 * resume.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.uxcam.UXCam;

import app.listeners.MultiActionClickListener2;
import app.ui.listeners.ClickActionDispatcher;
import app.ui.listeners.EventMapClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

public class SupportActivity extends CoreActivity {

  public final static int initialStatus = 0;
  public int visitCount = initialStatus;

  /**
   * Maps densityDpi to a resource bucket name; for example, 420 gives "xxhdpi" and DENSITY_TV
   * (213) gives "hdpi". Any value not listed, such as 180, gives an empty string.
   */
  public String getDeviceDensityString(){
    int densityDpi = getResources().getDisplayMetrics().densityDpi;
    switch (densityDpi) {
      case DisplayMetrics.DENSITY_LOW:
        return "ldpi";
      case DisplayMetrics.DENSITY_MEDIUM:
        return "mdpi";
      case DisplayMetrics.DENSITY_TV:
      case DisplayMetrics.DENSITY_HIGH:
        return "hdpi";
      // These literal dpi values lie between DENSITY_HIGH and DENSITY_XXHIGH and are grouped with
      // xhdpi at 320.
      case 260:
      case 280:
      case 300:
      case 320:
        return "xhdpi";
      case 340:
      case 360:
      case 400:
      case 420:
      case 440:
      case DisplayMetrics.DENSITY_XXHIGH:
        return "xxhdpi";
      case DisplayMetrics.DENSITY_560:
      case DisplayMetrics.DENSITY_XXXHIGH:
        return "xxxhdpi";
    }
    return "";
  }

  public SupportActivity() {

  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SupportActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_support);

    CNToolbar.build(this).setTitle(R.string.support, CNToolbar.GRAVITY_CENTER).showBack();
    UXCam.tagScreenName("Support");
    ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Support");

    UserRowView faq = findViewById(R.id.faq);
    UserRowView email = findViewById(R.id.support_email);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Sizes come from the default display's metrics; for example, 1080x2340 at 420 dpi shows
    // "Density: xxhdpi" followed by "resolution  = 1080x2340".
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int height = displayMetrics.heightPixels;
    int width = displayMetrics.widthPixels;
    QualeBexTextView density = findViewById(R.id.density);
    density.setText(String.format("Density: %s", getDeviceDensityString()));
    density.append("\nresolution  = "+width+"x"+height);

    View rlMain = findViewById(R.id.main);
        /* Click */
    rlMain.setOnClickListener(new EventMapClickListener(SupportActivity.this, 3));

    faq.setOnSectionClickListener(
        new MultiActionClickListener2(this, 2));

    email.setOnSectionClickListener(new ClickActionDispatcher(this, 3));
  }

  /**
   * QualeBexAnalytics
   */
  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, unlike the screen tags in onCreate.
    QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Solve problems");
  }


}
