/*
 * Receives a named event, its JSON data and a Context.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface JsonEventHandler {
    void handleEvent(Context context, String event, JSONObject data);
}
