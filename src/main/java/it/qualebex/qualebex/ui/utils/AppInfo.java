/*
 * Tracks the launch count, the stored version code and name, and whether the changelog should be
 * shown, all in private SharedPreferences files. onAppLunch increments and writes the values that
 * startsCount, lastRunningVersionCode, shouldShowChangelog and isAppVersionUpdated later read
 * back.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo {

    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public static SharedPreferences getSharedPreferencesByName(Context context, String identifier) {
        return context.getSharedPreferences(identifier, Context.MODE_PRIVATE);
    }

    public void onAppLunch(Context mainContext) {

        boolean isFirstLaunch = mainContext.getSharedPreferences("qualebex.session.preferences", Context.MODE_PRIVATE)
                .getBoolean("qualebex.session.preferences.global.first.launch", true);

        // This check has to run before the write below stores 197 as version.code; only a stored
        // code lower than that turns the changelog flag on.
        if (getSharedPreferencesByName(context, "app.version").getInt("version.code", 197) < 197)
            getSharedPreferencesByName(context, "qualebex.session.preferences").edit().putBoolean("SHOW_CHANGELOG", true).apply();

        //managing app starts
        SharedPreferences startsPreferences = mainContext.getSharedPreferences("app.starts", Context.MODE_PRIVATE);
        // When no count is stored, the default depends on the first-launch flag, so the saved
        // value is 1 on a first launch and 2 otherwise.
        int appStarts = startsPreferences.getInt("starts.count", isFirstLaunch ? 0 : 1);

        startsPreferences.edit().putInt("starts.count", ++appStarts).apply();

        //managing version changes
        SharedPreferences versionPreferences = mainContext.getSharedPreferences("app.version", Context.MODE_PRIVATE);
        int oldVersion = versionPreferences.getInt("version.code.last", 197);
        String oldVersionName = versionPreferences.getString("version.name.last", "7.0.4.1");

        versionPreferences.edit()
                .putInt("version.code.last", oldVersion)
                .putInt("version.code", 197)
                .putString("version.name.last", oldVersionName)
                .putString("version.name", "7.0.4.1")
                .apply();

    }

    public int startsCount() {
        return getSharedPreferencesByName(context, "app.starts").getInt("starts.count", 0);
    }

    public int lastRunningVersionCode() {
        return getSharedPreferencesByName(context, "app.version").getInt("version.code.last", 197);
    }

    /**
     * Defaults to true until changelogSeen stores false.
     */
    public boolean shouldShowChangelog() {
        return getSharedPreferencesByName(context, "qualebex.session.preferences").getBoolean("SHOW_CHANGELOG", true);
    }

    public void changelogSeen() {
        getSharedPreferencesByName(context, "qualebex.session.preferences").edit().putBoolean("SHOW_CHANGELOG", false).apply();
    }

    public boolean isAppVersionUpdated() {
        return lastRunningVersionCode() < 197;
    }
}
