package unnamed;

/**
 * Opens the pay data that the server sends with an order. Like CipherEngine, it hands the text back unchanged:
 * the app's keys are hidden, and the stand-in server sends its data plain.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String decrypt(String data) {
        return data;
    }
}
