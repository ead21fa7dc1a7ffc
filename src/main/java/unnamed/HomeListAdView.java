/*
 * Adapts BannerAdBase to a list-feed ad item by naming its layout and finding its parts inside the
 * inherited rootView. Only the image container, close button and title are looked up. Logo, icon,
 * image, description and call-to-action return null, and the whole rootView serves as the banner
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * @desc: 首页list信息流广告view
 */
public class HomeListAdView extends BannerAdBase {

    public HomeListAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) rootView.findViewById(R.id.image_container);
    }

    @Override
    public void renderAd() {
        // The renderer draws into the same image_container that getBannerContainer returns, which
        // is looked up again on each call.
        setRenderer(new BannerImageRenderer(getBannerContainer()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_video_home_list_ad_item;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getAdIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getBannerView() {
        return rootView;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }
}
