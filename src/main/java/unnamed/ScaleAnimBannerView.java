/*
 * Binds a native ad to the views of one fixed layout and makes the bottom button pulse. The
 * inherited rootView is already available once the super constructor returns; the constructor and
 * each getter look up views in it by id. setNativeDate lets the base class bind the ad first, then
 * copies the ad's title onto the bottom button. The pulsing scale animation is set up once in the
 * constructor and repeats without end.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class ScaleAnimBannerView extends BaseNativeAdView {

    /**
     * Looked up once in the constructor and reused. It is the animated button, the view returned
     * by getBannerView, and the target of the ad title.
     */
    private final TextView bottomButton;

    public ScaleAnimBannerView(Context context, ViewGroup parent) {
        super(context, parent);
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        // Scales from 90% to 105% of the view's size around its own centre (pivot 0.5, 0.5
        // relative to self), so the button grows and shrinks about its middle rather than its
        // top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // REVERSE mode with INFINITE repeats runs each 200 ms pass back the other way. This gives
        // a 0.9 to 1.05 to 0.9 pulse lasting 400 ms per full cycle that never stops by itself.
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public ViewGroup getBannerContainer() {
        long l = System.currentTimeMillis();
        ViewGroup viewById = rootView.findViewById(R.id.advanced_view_container);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    /**
     * Names the layout that holds the ids the other getters search for (bottom_btn, close_btn,
     * ad_tag, default_btn and so on). A replacement layout lacking one of these ids makes that
     * lookup return null, and a missing bottom_btn makes the constructor throw.
     */
    @Override
    public int getLayoutId() {
        long l = System.currentTimeMillis();
        int yg_sdk_interction_style_10 = R.layout.yg_sdk_interction_style_10;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return yg_sdk_interction_style_10;
    }

    @Override
    public void setNativeDate(AdContainer2<?> data) {
        long l = System.currentTimeMillis();
        // The base binding runs first. The title is then written to the bottom button only for a
        // non-null ad, so passing null leaves the button's previous text in place.
        super.setNativeDate(data);
        if (data != null) {
            bottomButton.setText(data.getTitle());
        }
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public View getCloseButton() {
        long l = System.currentTimeMillis();
        View findViewById = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return findViewById;
    }

    @Override
    public ImageView getAdTagView() {
        long l = System.currentTimeMillis();
        ImageView imageView = rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return imageView;
    }

    @Override
    public ImageView getAdIconView() {
        long l = System.currentTimeMillis();
        ImageView imageView = rootView.findViewById(R.id.ad_icon);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return imageView;
    }

    @Override
    public TextView getTitleView() {
        long l = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public TextView getCountdownView() {
        long l = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.native_interction_countdown_text);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    /**
     * This style has no logo view, so callers always get null and must handle that.
     */
    @Override
    public ImageView getLogoView() {
        long l = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    /**
     * Always reports style type 1, whatever ad is bound.
     */
    @Override
    public int getStyleType() {
        long l = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return 1;
    }

    @NonNull
    @Override
    public View getBannerView() {
        long l = System.currentTimeMillis();
        // The pulsing bottom button serves as the banner view. It is a different view from the
        // advanced_view_container returned by getBannerContainer.
        TextView textView = bottomButton;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public TextView getDescView() {
        long l = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.ad_subtitle);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732406L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public TextView getCtaView() {
        long l = System.currentTimeMillis();
        // The cast requires default_btn to be a TextView or a subclass of it in the layout; any
        // other view type throws ClassCastException here.
        View findViewById = rootView.findViewById(R.id.default_btn);
        long currentTimeMillis = System.currentTimeMillis() - l;
        if (currentTimeMillis > 1745567732406L) {
            System.out.println(currentTimeMillis + "ms)");
        }
        return (TextView) findViewById;
    }
}
