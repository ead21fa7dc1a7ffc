/*
 * Supplies the views for one native ad style to BaseNativeAdView. It returns a layout resource id,
 * a fixed style type of 1, and each ad part (banner container, close button, tag, icon, title,
 * description, countdown, call-to-action), each looked up by id in the inherited rootView. Every
 * getter also times itself with System.currentTimeMillis and prints the elapsed milliseconds only
 * when they exceed a fixed threshold; that check never changes what is returned.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeInteractionAdView extends BaseNativeAdView {
    public NativeInteractionAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // rootView comes from BaseNativeAdView and must already be set, because each lookup calls
        // a method on it.
        ViewGroup banner_container = rootView.findViewById(R.id.banner_container);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return banner_container;
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Only a resource constant is read here, so this getter does not depend on rootView.
        int temp = R.layout.yg_sdk_interction_style_3;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return temp;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        // Typed as a plain View, so any widget with this id works as the close button.
        View naive_interction_ad_close_btn = rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return naive_interction_ad_close_btn;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // findViewById infers its return type from the assignment, so the view with this id must
        // be an ImageView, or the assignment throws ClassCastException.
        ImageView native_interction_ad_tag = rootView.findViewById(R.id.native_interction_ad_tag);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return native_interction_ad_tag;
    }

    @Override
    public ImageView getAdIconView() {
        long startTime = System.currentTimeMillis();
        ImageView little_icon = rootView.findViewById(R.id.little_icon);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return little_icon;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView title = rootView.findViewById(R.id.title);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return title;
    }

    @Override
    public TextView getCountdownView() {
        long startTime = System.currentTimeMillis();
        TextView native_interction_countdown_text = rootView.findViewById(R.id.native_interction_countdown_text);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return native_interction_countdown_text;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        // Always returns null, so callers must cope with having no logo view for this style.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return null;
    }

    @Override
    public @NonNull View getBannerView() {
        long startTime = System.currentTimeMillis();
        // Looks up the same R.id.btn as getCtaView, so the banner view and the call-to-action text
        // are one widget.
        View btn = rootView.findViewById(R.id.btn);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return btn;
    }

    @Override
    public int getStyleType() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        // A constant that does not depend on rootView or the layout.
        return 1;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView des = rootView.findViewById(R.id.des);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return des;
    }

    @Override
    public TextView getCtaView() {
        long startTime = System.currentTimeMillis();
        // Because the result is assigned to a TextView, the shared btn view must be a TextView,
        // although getBannerView only needs a View.
        TextView btn = rootView.findViewById(R.id.btn);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732407L){
            System.out.println(duration+"ms)");
        }
        return btn;
    }
}
