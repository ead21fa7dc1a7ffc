package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/** Turns the bytes that DeepCopyUtil serialized back into their object. */
public final class ByteConverter {
    private ByteConverter() {
    }

    /** The object these Java-serialized bytes hold; null for null or unreadable bytes. */
    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            ErrorReporter.report("ByteConverter", e, "deserialize");
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }
}
