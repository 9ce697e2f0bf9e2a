/*
 * Wraps Firebase Analytics with one method per app event; each builds a Bundle of parameters and
 * sends it through sendEvent. getInstance keeps one instance for the process, built on the
 * application context. The login, sign-up and notification events set the Firebase user id first,
 * and logout clears it.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * The app's Firebase Analytics events: screens, sign-in and sign-up, contents read, preferences
 * and ads. One instance serves the whole process.
 */
public class QualeBexAnalytics {

    /**
     * Filled by getInstance. The constructor is public as well, so other instances can still be
     * created directly.
     */
    public static QualeBexAnalytics instance;

    public final FirebaseAnalytics firebaseAnalytics;

    public QualeBexAnalytics(Context context) {
        // The application context is used, so an activity passed as context is not kept.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads calling at the same time cannot both build an instance.
     */
    public static synchronized QualeBexAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new QualeBexAnalytics(context);
        }
        return instance;
    }

    public void sendEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }

    public void trackScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // A null activity sends a null screen class along with the screen name.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity != null ? activity.getClass().getSimpleName() : null);
        sendEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void trackApplicationOpened(boolean firstLaunch) {
        Bundle params = new Bundle();
        params.putBoolean("first_launch", firstLaunch);
        sendEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    /**
     * source is the intent's category_type_source: 2 for a content opened from a notification.
     */
    public void trackContentOpened(ContentActivity activity, int source, ContentDetails details) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, details.getId());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, details.getTitle());
        // A content that has a user counts as ugc, and one without a user counts as news.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, details.getUser() != null ? "ugc" : "news");
        params.putInt("source", source);
        sendEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public void trackReportCreated() {
        sendEvent("report_created", new Bundle());
    }

    /**
     * completed is false when the preferences screen opens and true when the user confirms it.
     */
    public void trackPreferences(boolean completed) {
        sendEvent(completed ? "preferences_completed" : "preferences_opened", new Bundle());
    }

    public void trackPreferencesSkip(int openCount, boolean forced) {
        Bundle params = new Bundle();
        params.putInt("open_count", openCount);
        params.putBoolean("forced", forced);
        sendEvent("preferences_skipped", params);
    }

    public void trackHomeScrolled(UserModel user, int page) {
        Bundle params = new Bundle();
        params.putInt("page", page);
        // Only whether a user is present is sent, not the user's id.
        params.putBoolean("logged", user != null);
        sendEvent("home_scrolled", params);
    }

    public void trackAdvTime(long elapsedMillis, String adId, int index) {
        Bundle params = new Bundle();
        params.putLong("time_ms", elapsedMillis);
        params.putString("ad_id", adId);
        params.putInt("index", index);
        sendEvent("adv_time", params);
    }

    public void trackUserLoggedInWithUserPass(UserModel user) {
        trackLogin(user, "user_pass");
    }

    public void trackUserLoggedInWithFacebook(UserModel user) {
        trackLogin(user, "facebook");
    }

    public void trackUserRegisteredWithFacebook(Activity activity, UserModel user) {
        // The user id is set before the event, so the sign-up is attributed to that user.
        setUser(user);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, "facebook");
        sendEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    public void trackUserLoggedOut(UserModel user) {
        // The event is sent before the id is cleared, so logout is still tied to the user while
        // later events are not.
        sendEvent("logout", new Bundle());
        firebaseAnalytics.setUserId(null);
    }

    public void trackUserNotificationEnabled(UserModel user, boolean enabled) {
        setUser(user);
        Bundle params = new Bundle();
        params.putBoolean("enabled", enabled);
        sendEvent("notifications_enabled", params);
    }

    /**
     * Shared by both login methods; only the method parameter differs.
     */
    private void trackLogin(UserModel user, String method) {
        setUser(user);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method);
        sendEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    private void setUser(UserModel user) {
        // A null user leaves the current Firebase user id unchanged.
        if (user != null) {
            firebaseAnalytics.setUserId(user.getId());
        }
    }
}
