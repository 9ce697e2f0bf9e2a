// Replacement for UXCam com.uxcam:uxcam (not served): keeps the screen names, events and user
// properties the app tags, in order, and writes each to the log. Nothing is recorded or sent.
package com.uxcam;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UXCam {

    private static final String TAG = "UXCam";

    public static final List<String> screenNames = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    public static void tagScreenName(String screenName) {
        screenNames.add(screenName);
        Log.i(TAG, "screen " + screenName);
    }

    public static void logEvent(String eventName, Map<String, String> properties) {
        String event = properties == null ? eventName : eventName + " " + properties;
        events.add(event);
        Log.i(TAG, "event " + event);
    }

    public static void setUserProperty(String key, String value) {
        userProperties.put(key, value);
        Log.i(TAG, "user property " + key + "=" + value);
    }
}
