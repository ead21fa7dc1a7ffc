package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** Third launch step: the ad's landing page (http or https) in a browser. */
public class TertiaryLaunchHandle extends BaseLaunchHandle {
    @Override
    protected boolean launch(Context context, JSONObject options) {
        String url = options.optString("url");
        return (url.startsWith("http://") || url.startsWith("https://"))
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
