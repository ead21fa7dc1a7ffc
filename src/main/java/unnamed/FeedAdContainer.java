package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.lang.ref.WeakReference;

/** A Baidu feed ad wrapped for the app's ad views, with the activity it is shown in (bindActivity before showing). */
public class FeedAdContainer extends NativeImageAd {
    protected final Context context;
    private WeakReference<Activity> activity;

    public FeedAdContainer(Context context, NativeResponse ad, AdListener listener) {
        super(ad, listener);
        this.context = context;
    }

    public void bindActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }
}
