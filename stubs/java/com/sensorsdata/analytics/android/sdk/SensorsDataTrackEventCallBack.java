// Stand-in for the Sensors Data Android SDK (see SensorsDataAPI): asked before an event is kept.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
