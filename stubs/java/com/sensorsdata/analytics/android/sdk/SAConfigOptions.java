// Stand-in for the Sensors Data Android SDK (com.sensorsdata.analytics.android.sdk), which the registry does not serve:
// the options the app sets when it starts the SDK. Only the members the app calls.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean heatMap;
    int autoTrackEventType;
    boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        heatMap = enable;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int types) {
        autoTrackEventType = types;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }
}
