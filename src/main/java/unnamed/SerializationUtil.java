/*
 * Converts objects to Java serialization bytes and back, and bytes to lowercase hex text and back;
 * bad input surfaces as IllegalArgumentException with the cause attached.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialization of objects, and bytes as hex text. */
public final class SerializationUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SerializationUtil() {
    }

    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            // Any IOException while writing, such as NotSerializableException for a field that is
            // not Serializable, becomes IllegalArgumentException.
            throw new IllegalArgumentException("not serializable: " + object, e);
        }
        return bytes.toByteArray();
    }

    /**
     * Null gives null; a corrupt stream or a class missing from the classpath raises
     * IllegalArgumentException.
     */
    public static Object deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("not a serialized object", e);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits of a negative byte: 0xAB is -85, -85 >>
            // 4 is -6, and -6 & 0xf is 0xa.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] hexToBytes(char[] hex) {
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("odd length of hex text");
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[i * 2], 16);
            int lo = Character.digit(hex[i * 2 + 1], 16);
            // Character.digit gives -1 for a character that is not a hex digit and accepts either
            // case, so "Ab" decodes to 0xAB.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex text");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
