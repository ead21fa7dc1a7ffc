package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A native ad's view as the networks' loaders fill it: the container the ad goes into, the parts of the layout
 * (title, description, icon, image, close and call-to-action buttons) and the ad data it shows.
 * {@link BannerContainerWrapper} wraps one for GDT, whose ads must sit in a NativeAdContainer.
 */
public interface AdView {
    ViewGroup getBannerContainer();

    Context getContext();

    /** Shows the native ad's data (title, images, ...) in the view. */
    void setNativeDate(AdContainer2<?> nativeDate);

    void setRefreshEnabled(boolean enable);

    /** The view group the ad's views are added to. */
    <VIEW extends ViewGroup> VIEW getAdContainer();

    int getAdIndex();

    View getCloseButton();

    ImageView getLogoView();

    ImageView getAdIconView();

    TextView getTitleView();

    ImageView getImageView();

    @NonNull
    View getBannerView();

    void setMuted(boolean muted);

    TextView getDescView();

    TextView getCtaView();

    void setSoundEnabled(boolean soundEnabled);
}
