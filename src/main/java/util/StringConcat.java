/*
 * Returns first followed by second. Through Java's +, a null argument appears as the text "null".
 */
package util;

/**
 * Joins two strings, as URL building does.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
