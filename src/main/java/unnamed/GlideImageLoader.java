package unnamed;

import android.content.Context;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

/**
 * 基于 Glide 的图片加载实现
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * 单例持有者，保证线程安全的单例模式
     */
    public static final class InstanceHolder {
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
        if (!ContextUtils.isAlive(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    // 加载指定大小的图片
    @Override
    public void loadImageResized(Context context, ImageView imageView, String url, int width, int height) {
        if (!ContextUtils.isAlive(context)) return;
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    // 加载圆角图片
    @Override
    public void loadCircleImage(Context context, String url, ImageView imageView) {
        if (!ContextUtils.isAlive(context)) return;
        GlideImageRequest<android.graphics.Bitmap> thumb = Glide.with(context)
                .asBitmap().load(url).override(180, 180).thumbnail(0.5f);
        thumb.transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    // 暂停图片加载
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseAll();
    }

    // 恢复图片加载
    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeAll();
    }

    // 加载缩略图
    @Override
    public void loadThumbnail(Context context, String url, ImageView imageView) {
        if (!ContextUtils.isAlive(context)) return;
        Glide.with(context).load(url).override(200, 200).crossFade().into(imageView);
    }
}
