/*
 * A native ad view that supplies layout yg_sdk_native_ad_style_25 and hands its child views to
 * BannerAdBase by resource id. renderAd installs a BannerImageRenderer over the news_single_img
 * container, with rounded corners. The description, logo and call-to-action getters return null,
 * so this layout provides only a title, an image, an ad tag and a close button.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/** Native ad view with a single news image, using layout style 25. */
public class NewsSingleImageAdView extends BannerAdBase {

  /**
   * Every lookup below searches the rootView field inherited from BannerAdBase, so that field must
   * be set before these getters are used.
   */
  public NewsSingleImageAdView(Context context, ViewGroup rootView) {
    super(context, rootView);
  }

  @Override
  public ViewGroup getBannerContainer() {
    long startMs = System.currentTimeMillis();
    // findViewById returns null when the inflated layout lacks this id.
    ViewGroup bannerContainer = rootView.findViewById(R.id.news_single_img);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    return bannerContainer;
  }

  @Override
  public void renderAd() {
    long startMs = System.currentTimeMillis();
    Resources resources = rootView.getResources();
    // The container is looked up again on each render rather than stored.
    BannerImageRenderer imageRenderer = new BannerImageRenderer(
        getBannerContainer(),
        resources.getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)
    );
    // The renderer is handed to the base class, which keeps it.
    setRenderer(imageRenderer);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
  }

  @Override
  public int getLayoutId() {
    long startMs = System.currentTimeMillis();
    int returnId = R.layout.yg_sdk_native_ad_style_25;
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    return returnId;
  }

  @Override
  public View getCloseButton() {
    long startMs = System.currentTimeMillis();
    // The view with id iv_btn serves as the close button.
    View actionButton = rootView.findViewById(R.id.iv_btn);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    return actionButton;
  }

  @Override
  public ImageView getAdTagView() {
    long startMs = System.currentTimeMillis();
    ImageView adTagView = rootView.findViewById(R.id.ad_tag);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    return adTagView;
  }

  @Override
  public TextView getDescView() {
    long startMs = System.currentTimeMillis();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    // Returns null because this layout has no description text view.
    return null;
  }

  @Override
  public ImageView getLogoView() {
    long startMs = System.currentTimeMillis();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    // Returns null because this layout shows no logo image.
    return null;
  }

  @NonNull
  @Override
  public View getBannerView() {
    long startMs = System.currentTimeMillis();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    // The whole root view is the banner, which meets the @NonNull contract as long as rootView is
    // set.
    return rootView;
  }

  @Override
  public TextView getTitleView() {
    long startMs = System.currentTimeMillis();
    // The title is the only text view this layout supplies.
    TextView titleView = rootView.findViewById(R.id.news_title);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    return titleView;
  }

  @Override
  public TextView getCtaView() {
    long startMs = System.currentTimeMillis();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732416L) System.out.println(durationMs + "ms)");
    // Returns null because this layout has no call-to-action text view.
    return null;
  }
}
