/*
 * Checks the display preferences screen: the text size picked with the seekbar, dark mode and
 * video only on Wi-Fi must be saved to shared preferences and read back by a new instance. Before
 * each test the private static collection of AppCompat delegates is cleared by reflection, and
 * after each the default night mode is reset, because setDefaultNightMode applies to the whole
 * process and would otherwise carry into later tests.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import java.lang.reflect.Field;
import java.util.Collection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

/** J74: text size, dark mode and video only on Wi-Fi, set on the display screen of the Menu. */
public class J74DisplayPreferencesTest extends AppTest {

    /** A new process: the screens of earlier tests, never destroyed, don't take the theme change. */
    @Before
    public void noEarlierScreens() throws Exception {
        // getDeclaredField throws if AppCompat has no field of exactly this name, which makes
        // every test here error before it starts.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void sizeThemeAndWifiChoicesAreKept() {
        onBoardingSeen();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_ui_options));
        Intent display = nextStarted(menu.getActivity());
        assertEquals(PreferenceActivity.class.getName(), display.getComponent().getClassName());
        PreferenceActivity screen = launch(PreferenceActivity.class, display);
        // With nothing saved yet, NORMAL is the starting size.
        assertEquals(TextSizeCtrl.TextSize.NORMAL, screen.selectedSize);

        SeekBar bar = view(screen, R.id.seekbar);
        // The swipe to the right must carry the thumb to the end: the last entry of sizes becomes
        // selected and the progress equals the bar's max.
        swipe(bar, 0.5f, 0);
        TextSizeCtrl.TextSize largest = screen.sizes.get(screen.sizes.size() - 1);
        assertEquals(largest, screen.selectedSize);
        assertEquals(bar.getMax(), bar.getProgress());
        // A swipe the other way must land on the first entry of sizes.
        swipe(bar, -0.5f, 0);
        assertEquals(screen.sizes.get(0), screen.selectedSize);
        // A plain tap on the bar must bring the choice back to NORMAL.
        tap(bar);
        assertEquals(TextSizeCtrl.TextSize.NORMAL, screen.selectedSize);
        // A last swipe to the right leaves the largest size selected, which the new instance below
        // must read back.
        swipe(bar, 0.4f, 0);

        // Wi-Fi is switched before dark mode because the dark switch recreates the screen, after
        // which the old views no longer belong to the shown screen.
        tap(view(screen, R.id.wifi_switch));
        // the dark theme makes the screen anew
        tap(view(screen, R.id.dark_mode_switch));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Lets the recreation finish before the preferences are read.
        idle(100);

        // The explicit cast picks the PreferencesCtrl constructor that takes a Context.
        SharedPreferences prefs = new PreferencesCtrl((android.content.Context) screen).getSharedPreferences();
        assertTrue(prefs.getBoolean(PreferenceActivity.DARK_MODE, false));
        assertTrue(prefs.getBoolean(PreferenceActivity.VIDEO_ONLY_WIFI, false));
        // The same intent builds a fresh instance, which must restore all three choices from the
        // saved preferences.
        PreferenceActivity again = launch(PreferenceActivity.class, display);
        assertEquals(largest, again.selectedSize);
        assertTrue(((SwitchCompat) view(again, R.id.dark_mode_switch)).isChecked());
        assertTrue(((SwitchCompat) view(again, R.id.wifi_switch)).isChecked());
    }
}
