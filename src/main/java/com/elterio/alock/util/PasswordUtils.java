/*
 * Turns a password into a fixed-length hex hash for storage and comparison.
 */
package com.elterio.alock.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords are stored only as a one-way hash.
 */
public class PasswordUtils {

    /**
     * Returns the SHA-256 hash of the text as lower-case hex.
     */
    public static String encode(String text) {
        try {
            // UTF-8 gives the same bytes on every device, so the same input always yields the same
            // hash.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte and prints it as unsigned, so -1 becomes "ff" and the result
                // is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide both SHA-256 and UTF-8, so these branches only rethrow
            // unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
