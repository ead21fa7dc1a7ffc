package unnamed;

/** Posted on the EventBus once the global ad config has been applied (AdConfigManager → AdCacheController). */
public class ConfigLoadedEvent {
    private final AdConfig2 config;

    public ConfigLoadedEvent(AdConfig2 config) {
        this.config = config;
    }

    public AdConfig2 getConfig() {
        return config;
    }
}
