package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Objects serialized to hex text, through a triple-DES byte cipher, come back whole with the key and not without it. */
@RunWith(RobolectricTestRunner.class)
public class EncodingsTest {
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
        assertNotEquals(HexCodec.serializeToHex(counts), hex);
        assertEquals(counts, HexCodec.deserializeFromHex(hex, tripleDes(key)));
        assertEquals(counts, HexCodec.decodeHex(HexCodec.serializeToHex(counts)));

        byte[] wrongKey = TripleDesCrypto.decrypt(SerializationUtil.hexToBytes(hex.toCharArray()), TripleDesCrypto.generateDesKey());
        assertFalse(wrongKey != null && Arrays.equals(wrongKey, SerializationUtil.serialize(counts)));
    }
}
