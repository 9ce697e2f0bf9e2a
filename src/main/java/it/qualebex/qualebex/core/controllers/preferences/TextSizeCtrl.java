/*
 * Stores the chosen text size by enum name in the shared preferences and reads it back, falling
 * back to NORMAL; each size's float multiplies the default text size.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import java.util.Arrays;
import java.util.List;

import it.qualebex.network.uielements.VolleyUi;

/**
 * The text size chosen for contents and comments, kept in the app's preferences. Each size is a
 * scale applied to the default text size.
 */
public class TextSizeCtrl {

    public static final String TEXT_SIZE_KEY = "TEXT_SIZE";

    public enum TextSize {
        /**
         * Scale factors, for example with a 16sp default LARGE gives 16 × 1.2 = 19.2sp.
         */
        SMALL(0.85f), NORMAL(1f), LARGE(1.2f);

        public final float value;

        TextSize(float value) {
            this.value = value;
        }
    }

    public final PreferencesCtrl preferences;

    public TextSizeCtrl(VolleyUi view) {
        preferences = new PreferencesCtrl(view);
    }

    /**
     * From the smallest to the largest. PreferenceActivity's seek bar maps its steps to exactly
     * three sizes.
     */
    public List<TextSize> getAll() {
        // Declaration order gives the smallest-to-largest order.
        return Arrays.asList(TextSize.values());
    }

    /**
     * NORMAL until the user picks another size.
     */
    public TextSize getSelectedSize() {
        // Sizes are kept by name, so renaming a constant makes older stored values unreadable, and
        // those fall back to NORMAL below.
        String name = preferences.getSharedPreferences().getString(TEXT_SIZE_KEY, TextSize.NORMAL.name());
        try {
            return TextSize.valueOf(name);
        } catch (IllegalArgumentException e) {
            return TextSize.NORMAL;
        }
    }

    public void setSelectedSize(TextSize size) {
        preferences.getEditor().putString(TEXT_SIZE_KEY, size.name()).apply();
    }
}
