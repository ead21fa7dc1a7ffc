package unnamed;

import android.app.Application;
import android.content.Context;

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

    default int getAdStyle() {
        return 0;
    }

    default int getAppVersionCode() {
        return 0;
    }

    default String getSdkVersionName() {
        return "";
    }

    default String getProductId() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getSubChannel() {
        return "";
    }

    default String getPlatform() {
        return "";
    }

    default String getEnvironment() {
        return "";
    }

    default String getUserAgent() {
        return "";
    }

    /** Device ids the host stored; none unless the user allowed them. */
    default String getStoredId() {
        return null;
    }

    default String getCustomId() {
        return null;
    }

    default String getOaid() {
        return null;
    }

    default boolean isRestricted() {
        return false;
    }

    /** The host application (the app's own, by default). */
    default Application getApplication() {
        return AppCore.getApplication();
    }

    default Context getContext() {
        return getApplication();
    }

    /** Whether events are held back for now (while the host restricts reporting) instead of sent. */
    default boolean isEnabled() {
        return isRestricted();
    }
}
