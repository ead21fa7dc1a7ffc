package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * A Baidu self-render feed ad whose creative is a video (style 37): as the image ad, and the activity it plays in
 * is handed to it before it shows, so that its landing page opens from there.
 */
public class NativeVideoAd extends FeedAdContainer {

    public NativeVideoAd(Context context, NativeResponse ad, AdListener listener) {
        super(context, ad, listener);
    }

    /** Shows the video in the activity. */
    public void playVideo(Activity activity) {
        bindActivity(activity);
    }
}
