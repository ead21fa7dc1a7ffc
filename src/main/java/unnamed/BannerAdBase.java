package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A native ad view whose banner is drawn by a {@link BannerRenderer}: when the ad's data comes, the subclass's
 * renderAd sets the renderer for its banner container, the texts, icon, clicks and close button are filled as in
 * {@link BaseNativeAdView}, and the renderer then draws the banner (the ad's own view, or its first image).
 */
public abstract class BannerAdBase extends BaseNativeAdView {
    private BannerRenderer renderer;

    public BannerAdBase(Context context, ViewGroup container) {
        super(context, container);
    }

    /** Sets the renderer of the banner (setRenderer). */
    public abstract void renderAd();

    public void setRenderer(BannerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setNativeDate(AdContainer2<?> nativeDate) {
        if (nativeDate == null) {
            return;
        }
        renderAd();
        super.setNativeDate(nativeDate);
        ViewGroup banner = getBannerContainer();
        if (renderer != null && banner != null) {
            banner.removeAllViews();
            renderer.bindImage(nativeDate);
        }
    }

    @Override
    public ImageView getAdIconView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public TextView getCountdownView() {
        return null;
    }

    @Override
    public int getStyleType() {
        return 0;
    }
}
