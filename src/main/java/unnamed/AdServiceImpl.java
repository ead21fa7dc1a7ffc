package unnamed;

import org.json.JSONObject;

/**
 * What the ad framework asks of the host app (found through {@link ServiceLocator}). The defaults answer for an
 * app that registered nothing: no keys, nothing blocked, no device ids, events dropped.
 */
public interface AdServiceImpl {
    default String getAdKey() {
        return "";
    }

    default String getAppId() {
        return "";
    }

    default String getOverrideValue() {
        return null;
    }

    default int getSDKVersionCode() {
        return 0;
    }

    default int getStatus() {
        return 0;
    }

    default boolean isBlocked() {
        return false;
    }

    default boolean isDebug() {
        return false;
    }

    default boolean isImeiDisabled() {
        return true;
    }

    default void track(String event, JSONObject data) {
    }

    default void trackEvent(String event, JSONObject data) {
        track(event, data);
    }
}
