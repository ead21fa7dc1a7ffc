package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered (native) ad of one network, wrapped for the app's ad views: its texts, images and view, the
 * binding of the app's views to the ad, and the show/click events passed on to the loader's listener.
 * Each network's wrapper (CsjNativeAdWrapper, the AdRenderer ones) reads its own ad object.
 */
public abstract class AdContainer2<T> {
    /** The network's ad object. */
    protected final T ad;
    @Nullable
    protected final AdListener listener;
    /** The ad's image urls, read once from the ad by getImageUrls. */
    protected List<String> imageUrls;

    private boolean shown;
    /** The loader's task for this ad (submitTask). */
    protected AdTask task;

    public AdContainer2(T ad, @Nullable AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public T getAd() {
        return ad;
    }

    /** Puts the ad's view into the app's root view and registers it for clicks. */
    public void bindAdView(@NonNull ViewGroup rootView, @NonNull View adView) {
        if (adView.getParent() == null) {
            rootView.addView(adView);
        }
        onChildAttached(rootView, adView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        registerInteraction(rootView, clickViews);
    }

    /** Called once the ad's view stands in its parent. */
    public void onChildAttached(@NonNull ViewGroup parent, @NonNull View child) {
    }

    /** The network's own view of the ad, or null when the app draws it from the texts and images. */
    @Nullable
    public View getAdView() {
        return null;
    }

    public List<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        return imageUrls;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getSource() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public String getMediaExtra() {
        return "";
    }

    /** The ad mark shown on the ad (network name) and its drawable, 0 for none. */
    public String getAdTag() {
        return "";
    }

    public int getAdTagResId() {
        return 0;
    }

    /** Whether a click downloads an app. */
    public boolean isAppAd() {
        return false;
    }

    /** Makes the given views clickable for the ad; the network reports shows and clicks through notifyShow/notifyClick. */
    public abstract void registerInteraction(@NonNull ViewGroup rootView, @NonNull List<View> clickViews);

    public void destroy() {
    }

    /** Takes the loader's task for this ad as it is shown, and runs it. */
    public void submitTask(AdTask task) {
        this.task = task;
        if (task != null) {
            task.run();
        }
    }

    /** The ad was shown (passed on once). */
    protected void notifyShow() {
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShowed();
            }
        }
    }

    protected void notifyClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
