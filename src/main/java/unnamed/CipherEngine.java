package unnamed;

/**
 * The engine behind {@link StringCipher}. The app's hidden texts stay hidden here: decoding hands the
 * text back as it is given, and so does encoding.
 */
public final class CipherEngine {

    public String decode(String text, String key) {
        return text;
    }

    public String encode(String text, String key) {
        return text;
    }

    public boolean isEncrypted(String text, String key) {
        return false;
    }
}
