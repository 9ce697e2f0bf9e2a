/*
 * Shortens numbers into a scale suffix with at most one decimal digit. Negative values are
 * formatted as their magnitude with a leading minus, and values under 1000 are printed unchanged.
 * Larger values take the largest suffix whose threshold does not exceed them, through floorEntry
 * on the sorted map.
 */
package it.qualebex.qualebex.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class PrettyNumberConverter
{
    public final static NavigableMap<Long, String> SUFFIXES_BY_MAGNITUDE = new TreeMap<>();

    static {
        SUFFIXES_BY_MAGNITUDE.put(1_000L, "k");
        SUFFIXES_BY_MAGNITUDE.put(1_000_000L, "M");
        SUFFIXES_BY_MAGNITUDE.put(1_000_000_000L, "G");
        SUFFIXES_BY_MAGNITUDE.put(1_000_000_000_000L, "T");
        SUFFIXES_BY_MAGNITUDE.put(1_000_000_000_000_000L, "P");
        SUFFIXES_BY_MAGNITUDE.put(1_000_000_000_000_000_000L, "E");
    }

    public static String format(int value){
        return format((long)value);
    }

    public static String format(long value) {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Every value reaching here is at least 1000, so floorEntry finds at least the "k" entry.
        Map.Entry<Long, String> e =  SUFFIXES_BY_MAGNITUDE.floorEntry(value);
        if(e != null) {
            Long divideBy = e.getKey();
            String suffix = e.getValue();

            // For 1234, the entry is 1000, so longValue is 1234 / 100 = 12, and 1.2 as double
            // differs from 1.2 as float, giving "1.2k". For 123456, longValue is 1234, which is
            // not under 100, giving 1234 / 10 = "123k".
            long longValue = value / (divideBy / 10); //the divide by 10 is to have 1 decimal place for the rounding without getting a double
            return (longValue < 100 && longValue/10d!=longValue/10f)? ""+(longValue / 10d)+suffix : "" + (longValue / 10) + suffix;
        } else
            return "";
    }
}
