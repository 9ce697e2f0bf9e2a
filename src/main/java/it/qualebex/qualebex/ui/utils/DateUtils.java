/*
 * Turns a Date into list texts: a relative time in the device's locale, or a fixed Italian day,
 * month, year and time format. A null date gives an empty string.
 */
package it.qualebex.qualebex.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lists: relative times ("2 ore fa") and the full date of a comment.
 */
public class DateUtils {

    /**
     * Relative to now, with the typographic apostrophe replaced as the other date texts do; a
     * null date gives an empty text.
     */
    public static String getRelativeTimeSpanString(Date date) {
        if (date == null) {
            return "";
        }
        // Android computes the span against the current time. Every typographic apostrophe is
        // swapped for an ASCII one.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("’", "'");
    }

    /**
     * The comment's date and time in the format of the feed's comment rows.
     */
    public static String getCommentDate(Date date) {
        if (date == null) {
            return "";
        }
        // Locale.ITALY keeps the month names in Italian whatever the device language. A new
        // formatter is made on every call, so no formatter state is shared.
        return new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY).format(date);
    }
}
