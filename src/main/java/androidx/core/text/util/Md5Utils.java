/*
 * Hashes the string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package androidx.core.text.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text, as lowercase hex. */
public class Md5Utils {
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as ff and
                // not as a negative number; %02x pads values below 16, so 5 prints as 05.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
