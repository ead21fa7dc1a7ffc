package unnamed;

/**
 * Entry of the ad framework to the app's hidden texts; like {@link StringCipher} it hands each text back unchanged.
 */
public final class AdLib {

    private AdLib() {
    }

    public static String decodeString(String text) {
        return StringCipher.decrypt(text);
    }
}
