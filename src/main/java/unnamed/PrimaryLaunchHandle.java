/*
 * Launch step that opens the options' "deeplink" as a view intent, succeeding only when the link
 * is non-empty and start accepts the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** First launch step: the ad's deep link. */
public class PrimaryLaunchHandle extends BaseLaunchHandle {
    @Override
    protected boolean launch(Context context, JSONObject options) {
        String deepLink = options.optString("deeplink");
        // A missing key gives "" from optString, so the empty check short-circuits and no intent
        // is built.
        return !TextUtils.isEmpty(deepLink) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
    }
}
