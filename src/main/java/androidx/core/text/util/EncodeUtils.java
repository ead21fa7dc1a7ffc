/*
 * Declares native encryption, decryption and signing routines and exposes thin Java wrappers over
 * them. The body and web helpers delegate straight to numbered native variants. The two JSON
 * signers read prdId, deviceId and timestamp from a request object, recover deviceId by decrypting
 * signatureD when it is empty, and then call the matching native signer. getMD5 is a pure-Java hex
 * digest.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.LogHelper;

public class EncodeUtils {
    private static final String TAG = "EncodeUtils";

    public static native String aDe1(String str);
    public static native String aDe2(String str);
    public static native String aDe3(String str);
    public static native String aDe4(String str);
    public static native String aEn1(String str);
    public static native String aEn2(String str);
    public static native String aEn3(String str);
    public static native String aEn4(String str);
    public static native String androidSin(String str);
    public static native String doOpenSign(String prdId, String deviceId, long timestamp);
    public static native String doSign(String prdId, String deviceId, long timestamp);
    public static native String signRequestBody(String str);

    static {
        // This runs once, on class initialization and before any native method can be called. If
        // the library fails to load, class initialization fails and no method here is usable.
        System.loadLibrary("wallpaper-native");
    }

    public static String decryptAesBody(String str) {
        return aDe3(str);
    }

    public static String encryptAesBody(String str) {
        return aEn3(str);
    }

    public static String encryptAesWeb(String str) {
        return aEn2(str);
    }

    public static String generateOpenSign(@NonNull JSONObject json) {
        try {
            String deviceId = json.optString("deviceId");
            // optString returns an empty string for a missing key, so this fallback also covers an
            // absent deviceId. The fallback is taken only when signatureD exists.
            if (TextUtils.isEmpty(deviceId) && json.has("signatureD")) {
                deviceId = AESUtils.decrypt(json.optString("signatureD"));
            }
            // optLong gives 0 for a missing or non-numeric timestamp, so such a request is signed
            // with timestamp 0 instead of failing.
            return doOpenSign(json.optString("prdId"), deviceId, json.optLong("timestamp"));
        } catch (Exception e) {
            // Any failure, whether in decryption or in the native signer, is swallowed and
            // returned as an empty signature instead of being thrown.
            return "";
        }
    }

    public static String generateSign(@NonNull JSONObject json) {
        try {
            String deviceId = json.optString("deviceId");
            if (TextUtils.isEmpty(deviceId) && json.has("signatureD")) {
                deviceId = AESUtils.decrypt(json.optString("signatureD"));
            }
            return doSign(json.optString("prdId"), deviceId, json.optLong("timestamp"));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 maps the signed byte into 0..255, so byte -1 becomes ff rather
                // than ffffffff. A value below 16, such as 10, yields a, which the check below
                // pads to 0a, giving 32 characters for the 16-byte digest.
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            LogHelper.INSTANCE.log("EncodeUtils", "train_service: Get MD 5 exception");
            return "";
        }
    }
}
