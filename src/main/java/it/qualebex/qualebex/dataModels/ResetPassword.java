/*
 * Keeps the prefix and the number apart and unchanging, set once in the constructor; nothing here
 * checks or formats them.
 */
package it.qualebex.qualebex.dataModels;

/**
 * ResetPassword.java - the phone number a password reset is asked for: the country prefix
 * (without "+") and the number.
 */
public class ResetPassword {

    private final String prefix;
    private final String phoneNumber;

    public ResetPassword(String prefix, String phoneNumber) {
        this.prefix = prefix;
        this.phoneNumber = phoneNumber;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
