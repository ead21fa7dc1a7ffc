package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A splash ad's host: a frame that fills the caller's container; the ad's view goes into it, release takes it out. */
public class SplashView extends FrameLayout implements BannerAdHost {

    public SplashView(Context context, ViewGroup container) {
        super(context);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void release() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
