package unnamed;

/**
 * Second entry to the app's hidden texts; like {@link StringCipher} it hands each text back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decrypt(String text) {
        return StringCipher.decrypt(text);
    }

    public static String decode(String text) {
        return StringCipher.decrypt(text);
    }

    public static String dc(String text) {
        return StringCipher.decrypt(text);
    }

    public static String cipher(String text) {
        return StringCipher.decrypt(text);
    }
}
