package unnamed;

/** The user config the last sync brought (SyncManager), for whoever reads it later. */
public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private volatile DetailConfig config;

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setConfig(DetailConfig config) {
        this.config = config;
    }

    public DetailConfig getConfig() {
        return config;
    }
}
