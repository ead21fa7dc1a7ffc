package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Checks the ad configuration: whether a server answer is a valid config (the subclass, AdConfigValidator), whether a
 * position may ask the SDK networks, and asks for a fresh config when the caches run idle.
 */
public abstract class ConfigChecker {

    private static volatile ConfigChecker instance;

    public static ConfigChecker getInstance() {
        if (instance == null) {
            synchronized (ConfigChecker.class) {
                if (instance == null) {
                    instance = new AdConfigValidator();
                }
            }
        }
        return instance;
    }

    /** Whether the server's config text is a valid ad config. */
    public abstract boolean checkConfig(Context context, String config);

    /** Fetches the remote ad config again (the manager runs one refresh while one is pending). */
    public void fetchConfig() {
        AdConfigManager.getInstance().refreshAsync();
    }

    /** The SDK networks are asked for a position only when its server config lists ad sources for it. */
    public boolean isSdkChannelEnabled(String posId, PositionConfigBean config) {
        return config != null && config.getAdConfig() != null && !config.getAdConfig().isEmpty();
    }
}
