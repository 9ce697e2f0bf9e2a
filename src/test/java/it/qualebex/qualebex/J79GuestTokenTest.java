package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import stub.backend.StubBackend;

/** J79: the guest token is fetched, kept and sent; an expired one is replaced. */
public class J79GuestTokenTest extends AppTest {

    private static String savedToken() {
        return new PreferencesCtrl(RuntimeEnvironment.getApplication()).getSharedPreferences()
                .getString("GUEST_TOKEN", null);
    }

    @Test
    public void guestTokenIsFetchedKeptAndSent() {
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", () -> splash.isFinishing());
        String token = savedToken();
        assertTrue(StubBackend.store().guests.contains(token));
        // the start call was accepted with it: the app went on
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        SplashActivity again = launch(SplashActivity.class);
        waitFor("the second start call", () -> again.isFinishing());
        assertEquals(token, savedToken());
        assertEquals(1, StubBackend.store().guests.size());
    }

    @Test
    public void expiredTokenIsReplaced() {
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor()
                .putString("GUEST_TOKEN", "expired-token").commit();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("a new token", () -> !"expired-token".equals(savedToken()));
        assertTrue(StubBackend.store().guests.contains(savedToken()));
        // the start call, replayed with the new token, answers the splash: the app goes on
        waitFor("the start call", () -> splash.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
