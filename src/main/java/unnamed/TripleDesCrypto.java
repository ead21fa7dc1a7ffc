/*
 * Provides static Triple DES (DESede) helpers: generateDesKey makes a key whose encoded bytes feed
 * encrypt and decrypt, which run ECB mode with PKCS5 padding on a fresh Cipher per call, so calls
 * share no state. Null input, or any exception (logged via ErrorReporter under the tag sc4),
 * yields null, so callers must check the result.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class  TripleDesCrypto {

    private static final String logTag = "sc4";
    private TripleDesCrypto() {
    }

    public static byte[] decrypt(byte[] param, byte[] key) {
        if (param != null && key != null) {
            try {
                SecretKey codeKey = new SecretKeySpec(key, "DESede");
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, codeKey);
                return cipher.doFinal(param);
            }
            catch (Exception ex) {
                ErrorReporter.logException(logTag, ex, "decrypt");
            }
        }
        return null;
    }

    public static byte[] generateDesKey() {
        try {
            KeyGenerator kg = KeyGenerator.getInstance("DESede");

            // A 168-bit DESede key encodes as 24 bytes, three 8-byte DES keys that include parity
            // bits.
            kg.init(168);
            SecretKey secretKey = kg.generateKey();

            byte[] desKey = secretKey.getEncoded();
            return desKey;
        }
        catch (Exception e) {
            ErrorReporter.logException(logTag, e, "initKey");
        }
        return null;
    }

    public static byte[] encrypt(byte[] param, byte[] key) {
        if (param != null && key != null) {
            try {
                SecretKey codeKey = new SecretKeySpec(key, "DESede");
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, codeKey);
                // Padding rounds the output up to the next 8-byte block: a 5-byte input encrypts
                // to 8 bytes, and an 8-byte input to 16.
                return cipher.doFinal(param);
            }
            catch (Exception e) {
                ErrorReporter.logException(logTag, e, "encrypt");
            }
        }
        return null;
    }
}
