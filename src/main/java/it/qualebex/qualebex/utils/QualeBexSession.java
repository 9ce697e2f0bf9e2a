/*
 * Holds the signed-in user and the chosen GPS position, persisting both as JSON in a private
 * SharedPreferences file and reloading them when the shared instance is built. The same file also
 * stores a dmp string, an upload flag, subscription options, the last user and login type, and a
 * capped set of home session ids. Login goes through updateSessionDetails, and sign-out through
 * logout or delete. These methods and setUserPosition all clear history, and the login, sign-out
 * and token refresh paths pass a token to the push notification service so it can switch tokens.
 */
package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.login.LoginManager;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.Gps;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class QualeBexSession {

    /**
     * Keys inside the SESSION_PREFERENCES file; the guest token is kept in the PreferencesCtrl
     * store instead, under GUEST_TOKEN_KEY.
     */
    public static final String SESSION_PREFERENCES = "qualebex.session.preferences";
    public static final String SESSION_PREFERENCES_GPS = "qualebex.session.preferences.gps";
    public static final String SESSION_PREFERENCES_USER = "qualebex.session.preferences.user";
    public static final String SESSION_PREFERENCES_DMP = "qualebex.session.preferences.dmp";
    public static final String SESSION_PREFERENCES_UPLOAD = "qualebex.session.preferences.upload";
    public static final String SESSION_PREFERENCES_LAST_TYPE = "qualebex.session.preferences.last.type";
    public static final String SESSION_PREFERENCES_LAST_USER = "qualebex.session.preferences.last.user";
    public static final String HOME_SESSION_SET = "qualebex.session.preferences.home_sessions";
    public final PreferencesCtrl preferences;
    public static final String SUBSCRIPTION_OPTIONS = "qualebex.session.preferences.subscription_options";


    /**
     * Returns an empty set when no ids have been saved yet.
     */
    public Set<String> getHomeSessionSet(Context context) {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).getStringSet(HOME_SESSION_SET, new HashSet<>());
    }

    public void saveUserHomeSession(long sessionId, Context context) {

        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Copy the stored set: the instance returned by getStringSet must not be modified
        Set<String> sessionSet = new HashSet<>(preferences.getStringSet(HOME_SESSION_SET, new HashSet<>()));
        // Caps the set at 50 ids. When it already holds 50 or more, only the last 49 in HashSet
        // iteration order are kept before the new id is added. For example, 50 stored ids become
        // subList(1, 50), which is 49 ids, and the add brings the total back to 50.
        if (sessionSet.size() >= 50) {
            sessionSet = new HashSet<>(new LinkedList<>(sessionSet).subList(sessionSet.size() - 49, sessionSet.size()));
        }
        sessionSet.add(String.valueOf(sessionId));
        editor.putStringSet(HOME_SESSION_SET, sessionSet);
        editor.apply();
    }

    public final static String GUEST_TOKEN_KEY = "GUEST_TOKEN";

    public UserModel user;
    public Gps position;

    /**
     * Created lazily by getInstance; only the context passed to the first call is used to load
     * preferences, and later contexts are ignored.
     */
    public static QualeBexSession instance = null;

    /**
     * Restores user and position from their JSON strings. Either one stays null when nothing is
     * stored, and a null user is what isLoggedIn reports as signed out.
     */
    public QualeBexSession(Context context) {
        preferences = new PreferencesCtrl(context);

        SharedPreferences prefs = context.getSharedPreferences(
                SESSION_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null) {
            String userSession = prefs.getString(SESSION_PREFERENCES_USER, null);
            if (userSession != null) {
                user = UserModel.fromJson(userSession);
            }
            String gpsSession = prefs.getString(SESSION_PREFERENCES_GPS, null);
            if (gpsSession != null) {
                position = Gps.fromJson(gpsSession);
            }
        }
    }

    public static QualeBexSession getInstance(Context context) {
        if (instance == null) {
            instance = new QualeBexSession(context);
        }
        return instance;
    }

    /**
     * Signs out like logout, but does not remember the last user and type, keeps the subscription
     * options and skips web analytics. It needs a signed-in user because user.getToken() is read.
     * The token is captured before user is cleared so the push service can switch away from it.
     */
    public void delete(Context context) {
        HistoryCtrl.clearHistory(context);
        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(user);
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.apply();
        String previousToken = user.getToken();
        user = null;
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, previousToken);
        LoginManager.getInstance().logOut();
    }

    public String getDeviceId(Context context) {
        return GuestSessionCtrl.getDeviceId(context);
    }

    public String getDmp(Context context) {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE)
                .getString(SESSION_PREFERENCES_DMP, "");
    }

    /**
     * Reads the token saved by refreshToken, or an empty string if none is saved;
     * getLocalGuestToken asks GuestSessionCtrl instead.
     */
    public String getGuestToken() {
        return preferences.getSharedPreferences().getString(GUEST_TOKEN_KEY, "");
    }

    public String getLastType(Context context) {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE)
                .getString(SESSION_PREFERENCES_LAST_TYPE, "");
    }

    public String getLastUser(Context context) {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE)
                .getString(SESSION_PREFERENCES_LAST_USER, "");
    }

    public String getLocalGuestToken(VolleyUi volley) {
        return GuestSessionCtrl.getToken(volley);
    }

    public Gps getPosition() {
        return position;
    }

    public SubscriptionOption getSubscriptionOptions(Context context) {
        return SubscriptionOption.fromJson(context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).getString(SUBSCRIPTION_OPTIONS, null));
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        if (user != null)
            return true;
        return false;
    }

    /**
     * Returns false when signed out, so getUser() is dereferenced only for a signed-in user.
     */
    public boolean isMe(String id) {
        if (!isLoggedIn()) {
            return false;
        }
        return getUser().getId().equals(id);
    }

    /**
     * Needs a signed-in user. The user, last user, last type and subscription options are removed.
     * Then, for accounts with an email, the type is written back, with the email as last user only
     * if the account has a password and an empty string otherwise. Within one editor, the later
     * puts override the earlier removes.
     */
    public void logout(Context context) {
        HistoryCtrl.clearHistory(context);
        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(user);
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.remove(SUBSCRIPTION_OPTIONS);
        if (user.getEmail() != null && !user.getEmail().isEmpty()) {
            editor.putString(SESSION_PREFERENCES_LAST_USER, user.isHasPassword() ? user.getEmail() : "");
            editor.putString(SESSION_PREFERENCES_LAST_TYPE, user.getType());
        }
        editor.apply();
        String previousToken = user.getToken();
        user = null;
        try {
            // Any exception, such as a ClassCastException when the application is not a
            // MainAppLauncher, is ignored so the push token switch and the Facebook logout still
            // run.
            QualeBexWebAnalytics analytics = ((MainAppLauncher) context.getApplicationContext()).getAnalytics();
            analytics.trackToken(previousToken);
        } catch (Exception e) {
            // Do nothing.
        }
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, previousToken);
        LoginManager.getInstance().logOut();
    }

    public void onAppStart(Context context) {
        // A signed-in user is logged out when the last running version code is below 84. For
        // example, 83 triggers logout, while 84 or higher does nothing.
        int minimumVerComp = 84;
        int previousVerComp = new AppInfo(context).lastRunningVersionCode();

        if (previousVerComp < minimumVerComp && isLoggedIn()) {
            logout(context);
        }
    }

    public void refreshToken(String token, Context context) {
        // commit writes synchronously, so the token is stored before analytics and the push
        // service are told about it.
        preferences.getEditor().putString(GUEST_TOKEN_KEY, token).commit();
        Log.d("REFRESH TOKEN", "token refreshed");
        try {
            QualeBexWebAnalytics analytics = ((MainAppLauncher) context.getApplicationContext()).getAnalytics();
            analytics.trackToken(token);
        } catch (Exception e) {
            // Do nothing.
        }
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);
    }

    public void saveDmp(String dmp, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_DMP, dmp);
        editor.apply();
    }

    public void saveUploadNewContentInProgress(boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SESSION_PREFERENCES_UPLOAD, value);
        editor.apply();
    }

    public void setSubscriptionOptions(Context context, SubscriptionOption options) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SUBSCRIPTION_OPTIONS, options.toJson());
        editor.apply();
    }


    /**
     * History is cleared on every position change; the position is saved to preferences first and
     * then kept in memory.
     */
    public void setUserPosition(@NonNull Gps position, Context context) {
        HistoryCtrl.clearHistory(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_GPS, position.toJson());
        editor.apply();
        this.position = position;
    }

    public void showIntroFragment(Context context) {
        // Logs out any signed-in user even when the context is not an Activity, in which case no
        // sign-in screen is opened.
        if (isLoggedIn()) logout(context);
        try {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, SignInActivity.class);
            // Request code 1234 marks the sign-in result in the calling activity's result
            // callback.
            ActivityCompat.startActivityForResult(activity, intent, 1234, new Bundle());
        } catch (ClassCastException e) {
            // Do nothing.
        }
    }

    /**
     * Reads GuestSessionCtrl's token before the new user is saved and assigned, then passes that
     * earlier value to the push service.
     */
    public void updateSessionDetails(VolleyUi volley, @NonNull UserModel user, Context context) {
        HistoryCtrl.clearHistory(context);
        String previousToken = GuestSessionCtrl.getToken(volley);
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_USER, user.toJson());
        editor.apply();
        this.user = user;
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, previousToken);
    }

    /**
     * Returns false when no upload flag has been saved.
     */
    public boolean uploadingNewContent(Context context) {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).getBoolean(SESSION_PREFERENCES_UPLOAD, false);
    }
}
