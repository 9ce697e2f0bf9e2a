/*
 * Maps a scene id to one of BottomBarHandler's tab indexes and selects that tab on the given
 * activity's bottom bar.
 */
package it.qualebex.qualebex.utils;

import java.util.Locale;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/**
 * Opens the main screen's tab that a deep link's scene_id names: home, feed, channels,
 * notifications or profile. Other scene ids leave the screen as it is.
 */
public class QualeBexNavigation {

    public static void navigate(MainActivity activity, String sceneId) {
        int index;
        // Lower-cased with Locale.ROOT so "Home" and "HOME" match in any device language; a null
        // sceneId throws here.
        switch (sceneId.toLowerCase(Locale.ROOT)) {
            case "home":
                index = BottomBarHandler.HOME_INDEX;
                break;
            case "feed":
                index = BottomBarHandler.FEED_INDEX;
                break;
            case "channels":
                index = BottomBarHandler.CHANNEL_INDEX;
                break;
            case "notifications":
                index = BottomBarHandler.NOTIFICATIONS_INDEX;
                break;
            case "profile":
                index = BottomBarHandler.PROFILE_INDEX;
                break;
            // An unknown id returns before the bar is touched.
            default:
                return;
        }
        activity.getBottomBarHandler().setSelectedIndex(index, true);
    }
}
