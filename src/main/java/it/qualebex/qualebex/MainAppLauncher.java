/*
 * Application class whose onCreate runs once per process, before any activity, to set up the SDKs
 * and session state. It also hands out the analytics and DMP objects shared across the process.
 */
package it.qualebex.qualebex;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The Application. At start it sets up Firebase and the Facebook SDK from the app's
 * configuration, counts the launch and checks the stored session. It keeps the web analytics and
 * DMP pages, made on first use.
 */
public class MainAppLauncher extends Application {

    /**
     * Set once the feed wizard has been offered, so it is offered at most once per process.
     */
    public static boolean showFeedWizard = false;

    public QualeBexWebAnalytics analytics;
    public DMPJSInterface dmp;

    @Override
    public void onCreate() {
        // super.onCreate runs first, before the SDKs and the app's own code use this Application.
        super.onCreate();
        // Reads the google-services values from the resources (res/values/config.xml).
        FirebaseApp.initializeApp(this);
        // Reads the app id and client token from the manifest's com.facebook.sdk meta-data.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Every process start counts as one launch for AppInfo.
        new AppInfo(this).onAppLunch(this);
        // The stored session is checked only after Firebase and Facebook have been set up.
        QualeBexSession.getInstance(this).onAppStart(this);
    }

    public static boolean isShowFeedWizard() {
        return showFeedWizard;
    }

    public static void setShowFeedWizard(boolean shown) {
        // Static and never saved, so each new process starts again with false.
        showFeedWizard = shown;
    }

    public QualeBexWebAnalytics getAnalytics() {
        // Built on the first call and then kept for the rest of the process.
        if (analytics == null) {
            analytics = new QualeBexWebAnalytics(this);
        }
        return analytics;
    }

    public DMPJSInterface getDMP() {
        if (dmp == null) {
            dmp = new DMPJSInterface(this);
        }
        return dmp;
    }
}
