package unnamed;

/** A reversible transformation of bytes (used by {@link HexCodec} around serialized objects). */
public interface ByteCipher {
    byte[] encrypt(byte[] bytes);

    byte[] decrypt(byte[] bytes);
}
