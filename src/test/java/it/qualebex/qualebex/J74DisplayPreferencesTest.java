package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** A finger put down on the bar at the given fraction of its width and lifted. */
    static void touch(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(50);
    }

    @Test
    public void sizeThemeAndWifiChoicesAreKept() {
        onBoardingSeen();
        SettingsFragment menu = J73MenuTest.openMenu();
        menu.getView().findViewById(R.id.row_ui_options).performClick();
        Intent display = nextStarted(menu.getActivity());
        assertEquals(PreferenceActivity.class.getName(), display.getComponent().getClassName());
        PreferenceActivity screen = launch(PreferenceActivity.class, display);
        assertEquals(TextSizeCtrl.TextSize.NORMAL, screen.selectedSize);

        SeekBar bar = view(screen, R.id.seekbar);
        touch(bar, 1f);
        TextSizeCtrl.TextSize largest = screen.sizes.get(screen.sizes.size() - 1);
        assertEquals(largest, screen.selectedSize);
        assertEquals(bar.getMax(), bar.getProgress());
        touch(bar, 0f);
        assertEquals(screen.sizes.get(0), screen.selectedSize);
        touch(bar, 0.5f);
        assertEquals(TextSizeCtrl.TextSize.NORMAL, screen.selectedSize);
        touch(bar, 0.9f);

        view(screen, R.id.dark_mode_switch).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        view(screen, R.id.wifi_switch).performClick();
        idle(100);

        SharedPreferences prefs = new PreferencesCtrl((android.content.Context) screen).getSharedPreferences();
        assertTrue(prefs.getBoolean(PreferenceActivity.DARK_MODE, false));
        assertTrue(prefs.getBoolean(PreferenceActivity.VIDEO_ONLY_WIFI, false));
        PreferenceActivity again = launch(PreferenceActivity.class, display);
        assertEquals(largest, again.selectedSize);
        assertTrue(((SwitchCompat) view(again, R.id.dark_mode_switch)).isChecked());
        assertTrue(((SwitchCompat) view(again, R.id.wifi_switch)).isChecked());
    }
}
