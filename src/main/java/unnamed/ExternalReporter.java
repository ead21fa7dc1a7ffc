package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hands the few events that an outside attribution channel gets (ad shows and clicks, activation) to that channel.
 * The app carries no such channel: the events go to the debug log only and nothing is sent elsewhere; the app's own
 * server gets the same events through EventUploader.
 */
public final class ExternalReporter {
    private static final ExternalReporter INSTANCE = new ExternalReporter();

    private ExternalReporter() {
    }

    public static ExternalReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String eventName, JSONObject params) {
        AdLogger2.log("ExternalReporter", eventName + " " + (params == null ? "{}" : params.toString()));
    }
}
