package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** Second launch step: the advertised app, when it is installed. */
public class SecondaryLaunchHandle extends BaseLaunchHandle {
    @Override
    protected boolean launch(Context context, JSONObject options) {
        String packageName = options.optString("packageName");
        return !TextUtils.isEmpty(packageName)
                && start(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
