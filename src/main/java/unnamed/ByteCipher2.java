package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The byte cipher of {@link CodecUtil}: AES-128/CBC/PKCS5 with a random IV in front of the ciphertext; the key is
 * SHA-256(keyText + ":codec")[0..16], keyText being the setting `wallpaper.native.key` (as for the native library).
 */
public final class ByteCipher2 {
    private ByteCipher2() {
    }

    /** mode 1 encrypts, any other mode decrypts; null when the bytes are no ciphertext of this key. */
    public static byte[] transform(byte[] input, int mode) {
        if (input == null) {
            return null;
        }
        try {
            if (mode == 1) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(input);
                byte[] out = Arrays.copyOf(iv, 16 + body.length);
                System.arraycopy(body, 0, out, 16, body.length);
                return out;
            }
            if (input.length < 32) {
                return null;
            }
            return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(input, 16)).doFinal(input, 16, input.length - 16);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] input) {
        return transform(input, 2);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        String keyText = System.getProperty("wallpaper.native.key", "wallpaper-native-dev") + ":codec";
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
