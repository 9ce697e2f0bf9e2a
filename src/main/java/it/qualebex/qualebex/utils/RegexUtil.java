/*
 * Static checks that match a whole field against a fixed pattern; null always fails.
 */
package it.qualebex.qualebex.utils;

import java.util.regex.Pattern;

/**
 * Checks of the sign-up and sign-in fields. The password's minimum length is checked by the
 * callers.
 */
public class RegexUtil {

    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** The number without its international prefix, which is picked apart. */
    public static final Pattern PHONE_NUMBER = Pattern.compile("^[0-9]{6,15}$");
    /** At least one letter and one digit. */
    public static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).+$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Spaces are removed before the match, so "333 123 456" passes while a "+" or a dash
        // fails.
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber.replace(" ", "")).matches();
    }

    public static boolean isValidPassword(String password) {
        // "abc123" passes, while "abcdef" and "123456" fail; the password is not trimmed.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
