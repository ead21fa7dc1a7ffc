/*
 * Wraps native string encryption and decryption behind an empty-input guard. It also builds a
 * request signature: the product id, device id, a caller-supplied timestamp and key are joined
 * into a query string, which is URL-encoded and then MD5-hashed.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pipi.wallpaper.base.DeviceInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;
import unnamed.LogHelper;

@Keep
public class AESUtils {
    /**
     * A null or empty input returns the empty string without reaching native code; any other input
     * is passed to the native routine unchanged.
     */
    public static String decrypt(String str) throws Exception {
        return TextUtils.isEmpty(str) ? "" : EncodeUtils.aDe1(str);
    }

    public static String encrypt(String str) throws Exception {
        return TextUtils.isEmpty(str) ? "" : EncodeUtils.aEn1(str);
    }

    public static String generateSign(long timestamp, String key) {
        try {
            return Md5Utils.MD5Encode(URLEncoder.encode("prdId=" + AppConfig.INSTANCE.getPrdId() + "&deviceId=" + DeviceInformation.INSTANCE.getDeviceId() + "&timestamp=" + timestamp + "&key=" + key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogHelper.INSTANCE.error("generateSign", "generateSign 错误" + e);
            return null;
        }
    }
}
