/*
 * Wraps the platform's relative time formatter for publication dates, with null giving an empty
 * text.
 */
package it.qualebex.qualebex.utils;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * How long ago a content was published, e.g. "5 minutes ago", in the device's language.
 */
public class PrettyTimeConverter {

    public static CharSequence timeFromNow(Date date) {
        if (date == null) {
            return "";
        }
        // Minutes are the smallest unit, so a date 3 seconds ago reads as 0 minutes ago.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
