/*
 * Serves the picture-selector library's ImageEngine through Glide, exposing a single instance via
 * the holder class. The loading methods first check the context with
 * ActivityCompatHelper.assertValidRequest and return quietly when that check fails. The pause and
 * resume methods skip the check and forward straight to Glide's request manager for the context.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * 基于 Glide 的图片加载实现
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * 单例持有者，保证线程安全的单例模式
     */
    public static final class InstanceHolder {
        /**
         * Built once, when the JVM initializes this holder class, which happens on the first
         * getInstance call rather than when GlideImageLoader itself loads.
         */
        public static final GlideImageLoader INSTANCE = new GlideImageLoader();

        private InstanceHolder() {}
    }

    /**
     * 获取GlideImageLoader单例
     */
    public static GlideImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 私有构造，防止外部实例化
     */
    private GlideImageLoader() {}

    // 加载普通图片
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    // 加载指定大小的图片
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // override makes Glide decode to exactly width by height pixels instead of sizing from the
        // ImageView.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    // 加载圆角图片
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // The cover is decoded as a 180 by 180 bitmap, and a thumbnail request at multiplier 0.5,
        // that is 90 by 90, can show first.
        RequestBuilder<android.graphics.Bitmap> thumb = Glide.with(context)
                .asBitmap().load(url).override(180, 180).thumbnail(0.5f);
        // Transformations apply in order: the image is centre-cropped to fill the view first, then
        // given 8-pixel rounded corners, so the rounding is not cut away by the crop.
        thumb.transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    // 暂停图片加载
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    // 恢复图片加载
    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    // 加载缩略图
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Grid cells load at a fixed 200 by 200 and cross-fade in from any placeholder.
        Glide.with(context).load(url).override(200, 200).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
}
