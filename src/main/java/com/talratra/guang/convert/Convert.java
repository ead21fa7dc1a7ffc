package com.talratra.guang.convert;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The payload transform between the app and its server. As with the hidden strings (StringCipher), the cipher itself
 * is not rebuilt: encrypt/encode/convertJson and decrypt/decode hand the text back unchanged, so the app talks plain
 * JSON with its server stand-in. hash is a real MD5 (lower-case hex).
 */
public final class Convert {
    private Convert() {
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String convertJson(String json) {
        return encrypt(json);
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
