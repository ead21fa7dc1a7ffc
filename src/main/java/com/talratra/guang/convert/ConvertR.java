package com.talratra.guang.convert;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA decryption of the server's encrypted configs with the app's private key. */
public final class ConvertR {
    private ConvertR() {
    }

    /**
     * Decrypts Base64 RSA/ECB/PKCS1 ciphertext (blocks of the key's size, one after another) with the private key
     * given as Base64 PKCS#8; "" when the key or the text is not usable.
     */
    public static String decryptByPrivate(String data, String privateKey) {
        if (data == null || data.isEmpty() || privateKey == null || privateKey.isEmpty()) {
            return "";
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] all = Base64.decode(data, Base64.DEFAULT);
            int block = ((RSAPrivateKey) key).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < all.length; i += block) {
                out.write(cipher.doFinal(all, i, Math.min(block, all.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            return "";
        }
    }
}
