/*
 * The first test round-trips a small HashMap through HexCodec twice, once plain and once through a
 * ByteCipher that wraps TripleDesCrypto, and then round-trips raw bytes through CodecUtil. The
 * second test RSA-encrypts a JSON config with a fresh public key and Base64-encodes it. It then
 * expects ConvertR to decrypt it with the matching private key, and expects Encryptor.decrypt,
 * which is given no key, to return an empty string.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import com.talratra.guang.convert.ConvertR;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encodings of stored data and server configs: they come back whole with the right key and not without it. */
@RunWith(RobolectricTestRunner.class)
public class EncodingsTest {
    /**
     * Binds one fixed key to both directions, so encrypt and decrypt inside HexCodec use the same
     * key.
     */
    private static ByteCipher tripleDes(byte[] key) {
        return new ByteCipher() {
            @Override
            public byte[] encrypt(byte[] bytes) {
                return TripleDesCrypto.encrypt(bytes, key);
            }

            @Override
            public byte[] decrypt(byte[] bytes) {
                return TripleDesCrypto.decrypt(bytes, key);
            }
        };
    }

    @Test
    public void hexOfEncryptedObjectRoundTrips() {
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("shown", 3);
        byte[] key = TripleDesCrypto.generateDesKey();

        String hex = HexCodec.serializeToHex(counts, tripleDes(key));
        // The encrypted hex must differ from the plain serialized hex, so the cipher is really
        // applied.
        assertNotEquals(HexCodec.serializeToHex(counts), hex);
        assertEquals(counts, HexCodec.deserializeFromHex(hex, tripleDes(key)));
        assertEquals(counts, HexCodec.decodeHex(HexCodec.serializeToHex(counts)));

        // A different key may give null or wrong bytes; both count as a failure, and only a match
        // with the serialized map would fail the test.
        byte[] wrongKey = TripleDesCrypto.decrypt(SerializationUtil.hexToBytes(hex.toCharArray()), TripleDesCrypto.generateDesKey());
        assertFalse(wrongKey != null && Arrays.equals(wrongKey, SerializationUtil.serialize(counts)));

        byte[] bytes = "codec".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(bytes, CodecUtil.decryptBytes(CodecUtil.encryptBytes(bytes)));
    }

    @Test
    public void serverConfigDecryptsWithThePrivateKeyOnly() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        // PKCS#1 padding with a 1024-bit key caps the plaintext at 117 bytes, which this short
        // config fits within.
        String config = Base64.getEncoder().encodeToString(rsa.doFinal("{\"adEnable\":\"1\"}".getBytes(StandardCharsets.UTF_8)));

        // getEncoded on an RSA private key gives its PKCS#8 bytes, sent here as Base64 text.
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        assertEquals("{\"adEnable\":\"1\"}", ConvertR.decryptByPrivate(config, key));
        assertEquals("", Encryptor.decrypt(config));
    }
}
