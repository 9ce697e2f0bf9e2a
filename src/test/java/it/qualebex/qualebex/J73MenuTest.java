/*
 * Checks the Menu tab for a guest and for a signed-in user. openMenu marks the first-time tips as
 * seen, builds MainActivity and taps tab 4; tab taps a bottom tab's view, idles and returns
 * whatever fragment the activity now holds as current. Other tests reuse both helpers to reach the
 * Menu and the notifications tab.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/** J73: the Menu tab shows the user (or the sign-in button) and the settings rows. */
public class J73MenuTest extends AppTest {

    /** Opens the Menu tab of the main screen, as the user does, after the start. */
    static SettingsFragment openMenu() {
        // the first-time tours over the main screen are done (they keep the tabs from a user's taps)
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor()
                .putBoolean("DISCOVER_HOME_TIP", true).putBoolean("DISCOVER_LIKE_TIP", true).commit();
        // The tips are committed before setup(), so the main screen reads them as already seen
        // when it is created and resumed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A short idle lets the tabs lay out before the first tap.
        idle(100);
        tab(main, 4);
        // The cast fails if tab 4 does not host SettingsFragment.
        return (SettingsFragment) main.currentFragment;
    }

    /** Taps the main screen's bottom tab, as a finger does; the section it shows. */
    static Fragment tab(MainActivity main, int tab) {
        // Tapping the tab's own view goes through the TabLayout's click handling, as a finger
        // would, instead of selecting the tab in code.
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(tab).view);
        idle(300);
        // Proves the tap really switched sections; otherwise a stale current fragment could be
        // returned.
        assertTrue(main.currentFragment.getView().isShown());
        return main.currentFragment;
    }

    static boolean shown(SettingsFragment menu, int id) {
        // isShown is true only when the view and all its ancestors are visible, so a row hidden
        // through its parent also counts as not shown.
        return menu.getView().findViewById(id).isShown();
    }

    @Test
    public void guestSeesSignInAndTheSettingsRows() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        // The start call must finish first so the guest session exists before the Menu opens.
        waitFor("the start call", splash::isFinishing);
        SettingsFragment menu = openMenu();
        assertTrue(shown(menu, R.id.signIn_button));
        assertFalse(shown(menu, R.id.user_logged));
        assertFalse(shown(menu, R.id.row_account));
        assertFalse(shown(menu, R.id.row_logout));
        for (int row : new int[]{R.id.row_saved_contents, R.id.row_notification, R.id.row_ui_options,
                R.id.row_privacy_row, R.id.row_contact_us, R.id.row_cities, R.id.row_support}) {
            // The row's resource entry name is the failure message, naming the row that was not
            // shown.
            assertTrue(menu.getResources().getResourceEntryName(row), shown(menu, row));
        }
        assertTrue(showsText(menu.getView(), "v7.0.4.1"));
    }

    @Test
    public void signedInUserSeesNameAccountAndLogout() {
        signIn();
        SettingsFragment menu = openMenu();
        assertTrue(showsText(menu.getView().findViewById(R.id.user_logged), "Mario Rossi"));
        assertFalse(shown(menu, R.id.signIn_button));
        assertTrue(shown(menu, R.id.row_account));
        assertTrue(shown(menu, R.id.row_change_password));
        assertTrue(shown(menu, R.id.row_logout));
    }
}
