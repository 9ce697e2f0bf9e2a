/*
 * Opens the app's one private settings file by name, so every controller built on it reads and
 * writes the same file.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.uielements.VolleyUi;

/**
 * The app's settings file: display options, flags such as SHOWED_ON_BOARDING, the guest token.
 */
public class PreferencesCtrl {

    public static final String PREFERENCES_NAME = "qualebex.preferences";

    public final Context context;

    public PreferencesCtrl(Context context) {
        this.context = context;
    }

    public PreferencesCtrl(VolleyUi view) {
        this(view.getContext());
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so the puts and the apply must be chained on the same one,
     * as TextSizeCtrl does.
     */
    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
