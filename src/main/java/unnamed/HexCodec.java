package unnamed;

/**
 * Simple helper utils for encoding and decoding hex strings with optional custom codec object.
 */
public final class HexCodec {
    private HexCodec() {
    }

    /**
     * Shortcut for deserializeFromHex and use null {@code ByteCipher}
     *
     * @param hex A object serialized with hex string to {@code Object}.
     * @return The java deserialized {@code Object} decoded by hex string.
     */
    public static Object decodeHex(final String hex){
        return deserializeFromHex(hex, null);
    }

    /**
     * Serializes an {@code Object} then encodes it by {@code ByteCipher} after that convert to a hex String.
     *
     * @param object A {@code Serializable} object.
     * @param codec A {@code ByteCipher} instance to encode the serialized byte array.
     * @return Serialized hex {@code String}
     * @see ByteCipher
     */
    public static String serializeToHex(final Object object, final ByteCipher codec){
        if (object == null) {
            return null;
        }
        final byte[] bytes = SerializationUtil.serialize(object);

        return SerializationUtil.bytesToHex(codec != null ? codec.encrypt(bytes) : bytes);
    }

    /**
     * Shortcut for serializeToHex and use null {@code ByteCipher}
     *
     * @param object A {@code Serializable} object.
     * @return A hex string of serialized {@code Object}
     */
    public static String serializeToHex(final Object object){
        return serializeToHex(object, null);
    }

    /**
     * Decodes by {@code ByteCipher} from the given hex string then deserialize it to an {@code Object}.
     *
     * @param hex A object serialized with hex string to {@code Object}.
     * @param codec A {@code ByteCipher} instance to decode the byte array.
     * @return The java deserialized {@code Object} decoded by hex string.
     * @see ByteCipher
     */
    public static Object deserializeFromHex(final String hex, final ByteCipher codec){
        if (hex == null) {
            return null;
        }
        final byte[] bytes = SerializationUtil.hexToBytes(hex.toCharArray());

        return SerializationUtil.deserialize(codec != null ? codec.decrypt(bytes) : bytes);
    }
}
