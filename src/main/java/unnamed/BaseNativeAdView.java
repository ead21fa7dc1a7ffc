/*
 * Renders a native ad into a layout that the implementing subclass supplies, along with the part
 * views to fill. The constructor inflates that layout and attaches it to the container.
 * setNativeDate fills text, icon, ad tag and media from the ad data, registers the clickable views
 * and wires the close button. Parts the subclass returns as null are skipped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered native ad view: inflates its subclass's layout into the given container and fills the layout's
 * parts (title, description, icon, ad tag, call-to-action, the ad's own view or first image) from the native ad's
 * data; the close button takes the view away again.
 */
public abstract class BaseNativeAdView implements AdView {
    protected final Context context;
    protected final ViewGroup container;
    protected final ViewGroup rootView;
    private int adIndex;
    private boolean refreshEnabled;
    private boolean muted;
    /**
     * Sound starts enabled and mute starts off until the setters below change them.
     */
    private boolean soundEnabled = true;

    public BaseNativeAdView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // getLayoutId runs inside the base constructor, before the subclass's own fields are
        // assigned, so it must not read them. Inflating with attachToRoot false and adding
        // afterwards still yields a rootView when container is null.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        if (container != null) {
            container.addView(rootView);
        }
    }

    public abstract int getLayoutId();

    public abstract ImageView getAdTagView();

    public abstract TextView getCountdownView();

    public abstract int getStyleType();

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setNativeDate(AdContainer2<?> nativeDate) {
        // Null data leaves the inflated layout as it is.
        if (nativeDate == null) {
            return;
        }
        setText(getTitleView(), nativeDate.getTitle());
        setText(getDescView(), nativeDate.getDescription());
        setText(getCtaView(), nativeDate.getButtonText());
        ImageView icon = getAdIconView();
        // An empty icon URL keeps whatever image the layout already shows.
        if (icon != null && !TextUtils.isEmpty(nativeDate.getIconUrl())) {
            Glide.with(context).load(nativeDate.getIconUrl()).into(icon);
        }
        ImageView tag = getAdTagView();
        // A tag resource id of 0 means the ad has no tag image.
        if (tag != null && nativeDate.getAdTagResId() != 0) {
            tag.setImageResource(nativeDate.getAdTagResId());
        }
        ViewGroup banner = getBannerContainer();
        List<View> clickViews = new ArrayList<>();
        if (banner != null) {
            // Clearing first keeps repeated calls from stacking one ad's media on top of
            // another's.
            banner.removeAllViews();
            View adView = nativeDate.getAdView();
            // The ad's own view takes precedence over images, and only the first image URL is
            // used. With neither, the banner stays empty but is still registered as clickable.
            if (adView != null) {
                nativeDate.bindAdView(banner, adView);
            } else if (!nativeDate.getImageUrls().isEmpty()) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                banner.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(context).load(nativeDate.getImageUrls().get(0)).into(image);
            }
            clickViews.add(banner);
        }
        // getBannerView is declared non-null, so it is always registered, even when there is no
        // banner container.
        clickViews.add(getBannerView());
        nativeDate.registerInteraction(rootView, clickViews);
        View close = getCloseButton();
        if (close != null) {
            // The listener captures this call's nativeDate, so a later call replaces it. It
            // detaches rootView from whatever parent it has, then destroys the ad.
            close.setOnClickListener(v -> {
                if (rootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                nativeDate.destroy();
            });
        }
    }

    /**
     * A null view or null text leaves the current text unchanged.
     */
    private static void setText(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <VIEW extends ViewGroup> VIEW getAdContainer() {
        // The cast is unchecked, so a caller expecting a different ViewGroup type fails at its own
        // use site.
        return (VIEW) rootView;
    }

    @Override
    public int getAdIndex() {
        return adIndex;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    @NonNull
    @Override
    public abstract View getBannerView();
}
