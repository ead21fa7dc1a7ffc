package unnamed;

/** Holds the SDK-wide config value the app sets at start, and the callback type AdConfig4 carries. */
public final class SdkManager {

    /** Called back with the SDK's config value once it is known. */
    public interface Callback2 {
        void onConfig(String value);
    }

    private static volatile String configValue;

    private SdkManager() {
    }

    public static String getConfigValue() {
        return configValue;
    }

    public static void setConfigValue(String value) {
        configValue = value;
    }
}
