// Stand-in for the Sensors Data Android SDK (com.sensorsdata.analytics.android.sdk), which the registry does not serve.
// It keeps what the app sets (super properties, profile, identity) and sends nothing anywhere: the app's own
// statistics go to its own server through unnamed.EventTracker.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one shared instance that holds local state only: super properties overwrite by key,
 * profileSetOnce keeps each key's first value, and identify turns null into empty and tells
 * listeners. Unlike the real SDK, flush and trackInstallation do nothing, and the track callback
 * is stored but never asked.
 */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private String distinctId = "";
    private boolean log;

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
        INSTANCE.log = options.log;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void profileSetOnce(JSONObject properties) {
        if (properties == null) return;
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                try {
                    profile.put(key, properties.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId == null ? "" : distinctId;
        for (SAEventListener l : listeners) l.identify();
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void addEventListener(SAEventListener listener) {
        listeners.add(listener);
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    public void trackFragmentAppViewScreen() {
    }

    public void trackInstallation(String eventName) {
    }

    public void flush() {
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) return;
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
