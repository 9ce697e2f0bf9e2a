/*
 * Walks the notification settings screen as a signed-in user. It opens the screen from the Menu
 * row, waits for the newsletter row to be enabled as the sign that it has loaded, then turns
 * global push on and off while checking StubBackend's token registry, the dependent
 * national-notices switch and the user's newsletter flag. The last row must start the system's
 * notification settings for the app.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.views.UserRowView;
import stub.backend.StubBackend;

/** J72: Menu › notifications turns push on and off, and the user's newsletter. */
public class J72NotificationSettingsTest extends AppTest {

    /**
     * Each test starts with fresh Firebase state and the token fcm-device-1, which the push switch
     * then registers.
     */
    @Before
    public void newFirebase() throws Exception {
        new J02OnBoardingTest().newFirebase();
        J02OnBoardingTest.fcmToken("fcm-device-1");
    }

    @Test
    public void userTurnsPushOnAndOffAndTheNewsletterOn() {
        signIn();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_notification));
        Intent next = nextStarted(menu.getActivity());
        NotificationSettingsActivity settings = launch(NotificationSettingsActivity.class, next);
        // The newsletter switch stays disabled until its state is loaded, so an enabled switch
        // means the screen is ready to be tapped.
        waitFor("the newsletter state", () -> newsletter(settings).switchView.isEnabled());
        UserRowView push = view(settings, R.id.notification_global);
        // Push starts off because nothing in this test has enabled it yet.
        assertFalse(push.switchView.isChecked());
        // while push is off, the national notices can't be turned on
        assertFalse(((UserRowView) view(settings, R.id.notification_today)).switchView.isEnabled());

        tap(push.switchView);
        waitFor("push on", () -> StubBackend.store().pushTokens.contains("fcm-device-1"));
        // Owner "1" shows the token was registered for the signed-in user rather than for a guest.
        assertEquals("1", StubBackend.store().pushOwners.get("fcm-device-1"));
        waitFor("national notices allowed", () -> ((UserRowView) view(settings, R.id.notification_today)).switchView.isEnabled());

        // mario gets the newsletter, and stops it
        assertTrue(newsletter(settings).switchView.isChecked());
        tap(newsletter(settings).switchView);
        // Only the first user map is read, so the signed-in user must sit at index 0 of the
        // store's users.
        waitFor("the newsletter off", () -> Boolean.FALSE.equals(StubBackend.store().users.get(0).get("newsletter")));

        tap(push.switchView);
        // Turning push off must remove the token; the registry ends empty because only this one
        // device registered.
        waitFor("push off", () -> StubBackend.store().pushTokens.isEmpty());
        // Besides the backend, the app's own setting must also read as off.
        assertFalse(PushNotificationCtrl.isEnabled(settings));

        // the last row, under its own name, opens the system's settings of the app's notices
        View system = view(settings, R.id.notification_system);
        assertTrue(showsText(system, "Impostazioni di sistema"));
        tap(system);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted(settings).getAction());
    }

    /**
     * The row is looked up again on every call instead of being kept in a field.
     */
    static UserRowView newsletter(NotificationSettingsActivity settings) {
        return view(settings, R.id.news_letter);
    }
}
