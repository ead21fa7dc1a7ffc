package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The CSJ splash's "click eye": when the splash closes, its view shrinks into a small floating icon over the next
 * page. The splash loader attaches the ad and its view, the SDK says when the icon is ready, and {@link #show} moves
 * the view into its corner of the window.
 */
public final class ClickEyeManager {

    /** Hears whether the icon could be shown. */
    public interface ClickEyeCallback {
        void onSuccess();

        void onFail(int failCode);
    }

    public static final int FAIL_NOT_READY = 1;
    public static final int FAIL_NO_VIEW = 2;

    private static final ClickEyeManager INSTANCE = new ClickEyeManager();

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean ready;
    private boolean showing;

    private ClickEyeManager() {
    }

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the splash ad, its view and the window it is shown in, until {@link #release}. */
    public void attach(CSJSplashAd ad, View view, View decor) {
        splashAd = ad;
        splashView = view;
        decorView = decor;
        showing = false;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Moves the splash view out of its page into a corner of the container (else the window), in the size the SDK asks for. */
    public void show(View view, ViewGroup container, ClickEyeCallback callback) {
        View target = view != null ? view : splashView;
        if (container == null && decorView instanceof ViewGroup) {
            container = (ViewGroup) decorView;
        }
        if (!ready) {
            callback.onFail(FAIL_NOT_READY);
            return;
        }
        if (target == null || container == null) {
            callback.onFail(FAIL_NO_VIEW);
            return;
        }
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        float density = container.getResources().getDisplayMetrics().density;
        int[] sizeDp = splashAd != null ? splashAd.getSplashClickEyeSizeToDp() : null;
        int width = sizeDp != null && sizeDp.length > 1 ? (int) (sizeDp[0] * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = sizeDp != null && sizeDp.length > 1 ? (int) (sizeDp[1] * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, android.view.Gravity.END | android.view.Gravity.BOTTOM);
        container.addView(target, params);
        showing = true;
        callback.onSuccess();
    }

    /** Drops the ad and its views. */
    public void release() {
        splashAd = null;
        splashView = null;
        decorView = null;
        ready = false;
        showing = false;
    }
}
