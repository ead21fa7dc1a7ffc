package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Last launch step: when nothing else could be opened, the app itself is brought up. */
public class FinalLaunchHandle extends BaseLaunchHandle {
    @Override
    protected boolean launch(Context context, JSONObject options) {
        return start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }
}
