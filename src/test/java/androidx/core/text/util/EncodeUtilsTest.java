/*
 * Checks the encodings end to end. The AES pair in AESUtils and EncodeUtils must round-trip and
 * give a new text on each call. The request signature of EncodeUtils is recomputed here by the
 * local hmac helper, with the key read from the system property wallpaper.native.key.
 */
package androidx.core.text.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library's encodings: AES texts that round-trip, and request signatures made with the configured key. */
@RunWith(RobolectricTestRunner.class)
public class EncodeUtilsTest {
    /**
     * The signing test sets the key property, so it is cleared after every test; otherwise a key
     * from one test would reach the signatures of later tests in the same JVM.
     */
    @After
    public void clearKey() {
        System.clearProperty("wallpaper.native.key");
    }

    @Test
    public void aesTextsRoundTripAndDifferEachTime() throws Exception {
        String deviceInfo = "{\"deviceId\":\"设备-42\"}";
        String first = AESUtils.encrypt(deviceInfo);
        assertNotEquals(deviceInfo, first);
        // Encrypting one text twice gives two different texts, so equal plain texts can't be found
        // by comparing their encrypted forms.
        assertNotEquals(first, AESUtils.encrypt(deviceInfo));
        assertEquals(deviceInfo, AESUtils.decrypt(first));
        assertEquals("body", EncodeUtils.decryptAesBody(EncodeUtils.encryptAesBody("body")));
        // each use has its own key: a body text is no device-id text
        String crossed;
        try {
            // Decrypting a body text with the device-id cipher may throw or may return other text;
            // both pass, because the catch turns a throw into null.
            crossed = AESUtils.decrypt(EncodeUtils.encryptAesBody("body"));
        } catch (Exception e) {
            crossed = null;
        }
        assertNotEquals("body", crossed);
    }

    @Test
    public void signedRequestCarriesTheKeyedSignatureOfItsFields() throws Exception {
        System.setProperty("wallpaper.native.key", "test-key");
        JSONObject request = new JSONObject().put("prdId", "1001").put("signatureD", AESUtils.encrypt("dev-7"))
                .put("timestamp", 1700000000000L);
        String sign = EncodeUtils.generateSign(request);
        // The expected signature hashes test-key with :sign appended into the HMAC key, and signs
        // prdId, the decrypted signatureD as deviceId, and timestamp, joined with &.
        assertEquals(hmac("test-key:sign", "prdId=1001&deviceId=dev-7&timestamp=1700000000000"), sign);
        assertNotEquals(sign, EncodeUtils.generateOpenSign(request));

        System.setProperty("wallpaper.native.key", "other-key");
        assertNotEquals(sign, EncodeUtils.generateSign(request.put("deviceId", "dev-7")));
    }

    private static String hmac(String keyText, String message) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        // Each byte is masked and printed as two lowercase hex digits, so the 32-byte HMAC-SHA256
        // result becomes a 64-character string.
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
