/*
 * Builds a new Bundle holding one string under the given key; each call returns its own Bundle.
 */
package util;

import android.os.Bundle;

/**
 * Fragment arguments holding one string.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
