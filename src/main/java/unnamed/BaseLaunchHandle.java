package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of the launch chain (HandleDoLaunch): opens what an ad's launch data names (LaunchHelper.buildJson:
 * the position and its ad options), or hands the data on to the next step.
 */
public abstract class BaseLaunchHandle {
    private BaseLaunchHandle nextHandle;

    public void setNextHandle(BaseLaunchHandle nextHandle) {
        this.nextHandle = nextHandle;
    }

    /** Tries this step, then the next ones, until one opens something; false when none did. */
    public boolean handleLaunch(Context context, String data) {
        JSONObject options = parseOptions(data);
        if (context != null && launch(context, options)) {
            return true;
        }
        return nextHandle != null && nextHandle.handleLaunch(context, data);
    }

    /** Opens what this step handles; false when the options name nothing for it or it can't be opened. */
    protected abstract boolean launch(Context context, JSONObject options);

    /** The ad options of the launch data (the data itself when it holds none). */
    private static JSONObject parseOptions(String data) {
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject options = json.optJSONObject(StringCipher.decrypt(""));
            return options != null ? options : json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Starts the intent from any context; false when no activity takes it. */
    protected static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
