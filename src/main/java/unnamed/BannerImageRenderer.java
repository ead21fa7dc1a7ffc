/*
 * Shows a banner ad inside the container view group, either as the ad's own view or as an image
 * view loaded from the ad's first image URL through Universal Image Loader. For an image,
 * bindImage creates a plain or rounded ImageView and submits a load. The load listener posts the
 * bitmap to showBitmap, which sets the container height from the bitmap's aspect ratio; a failed
 * load is resubmitted once through loadImage. For the ad's own view, videoMode picks
 * adjustHeightOnLayout, which resizes the container, or fitAspectRatio, which resizes the inner
 * media view, each after a layout pass. imageUrl, loadRetry, imageStyle and the layout flags are
 * per-instance state shared by these paths.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 横幅图片 - 渲染器
 */
public class BannerImageRenderer extends BannerRenderer {

    public static final String TAG = StringCipher.decrypt("");

    /**
     * Parent for every added view; its width drives all height calculations below, and its layout
     * params height is overwritten by showBitmap and adjustHeightOnLayout.
     */
    public ViewGroup container;

    /**
     * Set by bindImage so retries reuse it; submitRequest does nothing while it is null or empty.
     */
    private String imageUrl;

    private boolean circleCrop;

    /**
     * Uniform corner radius, used by createImageView only when positive and circleCrop is false;
     * -1 disables it.
     */
    private int cornerRadius;

    /**
     * With STYLE_DEFAULT, tall images and views fall back to a 16:9 height; adjustHeightOnLayout
     * forces 9:16 for wide views under any other style.
     */
    @ImageStyle
    private int imageStyle = STYLE_DEFAULT;

    // 图片加载失败后的重试计数
    private int loadRetry;


    public static final int STYLE_DEFAULT = 1;


    /**
     * 0 selects adjustHeightOnLayout and 1 selects fitAspectRatio in bindImage; any other value
     * adds the ad view without resizing.
     */
    @VideoMode
    private int videoMode = 0;

    /**
     * Never reset, so showBitmap registers at most one deferred layout listener for the life of
     * this renderer.
     */
    private boolean layoutListenerAdded = false;
    /**
     * getAndIncrement returns 0 only once, so the deferred showBitmap re-run happens at most once.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0);

    /**
     * Set only by the five-argument constructor; the per-corner radii are used when circleCrop is
     * false and cornerRadius is not positive.
     */
    private boolean cornerCustom;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomLeft;
    private int cornerBottomRight;

    public BannerImageRenderer(ViewGroup container) {
        this(container, false);
    }

    public BannerImageRenderer(ViewGroup container, boolean circleCrop) {
        this(container, circleCrop, -1);
    }

    public BannerImageRenderer(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public BannerImageRenderer(ViewGroup container, boolean circleCrop, int cornerRadius) {
        this.container = container;
        this.circleCrop = circleCrop;
        this.cornerRadius = cornerRadius;
        loadRetry = 0;
    }

    /**
     * The first int becomes the top-left radius and the rest arrive as bottom-left, bottom-right,
     * top-right; cornerRadius is forced to -1 so createImageView reaches the per-corner branch.
     */
    public BannerImageRenderer(ViewGroup container, int cornerRadius,
                               int bottomLeftCornerRadius, int bottomRightCornerRadius,
                               int topRightCornerRadius) {
        this.container = container;
        this.circleCrop = false;
        this.cornerCustom = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerRadius;
        this.cornerTopRight = topRightCornerRadius;
        this.cornerBottomLeft = bottomLeftCornerRadius;
        this.cornerBottomRight = bottomRightCornerRadius;

        loadRetry = 0;
    }


    /**
     * loadRetry grows on every call and is never reset outside the constructors. Because
     * bindImage's first request bypasses this method, the first failure gives loadRetry 1 and
     * resubmits, and the second failure gives 2 and only logs, for at most two attempts per
     * renderer.
     */
    private void loadImage(ImageLoadingListener listener) {

        loadRetry++;
        AdLogger2.debug(TAG, StringCipher.decrypt("") + loadRetry);

        if (loadRetry <= 1) {
            AdLogger2.debug(TAG, StringCipher.decrypt(""));
            submitRequest(listener);
        } else {
            // 已经尝试过一次
            AdLogger2.info(TAG, StringCipher.decrypt(""));
        }
    }

    private void submitRequest(ImageLoadingListener request) {

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, DisplayImageOptions.createSimple(), request);
        }
    }

    /**
     * Resizes the inner media view, not the container, to a fixed aspect ratio. Example: inner
     * view 1080x1920, so itemRatio 0.5625 and fixedRatio 16/9; with container width 1080, height =
     * (int)(1080/1.778) = 607 and width = (int)(607*0.5625) = 341, and the background color is
     * applied.
     */
    public void fitAspectRatio(View targetView) {

        // 监听view布局完成
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                View innerView = targetView;
                if (targetView instanceof MediaViewLayout) {
                    innerView = ((MediaViewLayout) targetView).getMediaViewLayout();
                }

                int viewWidth = innerView.getWidth(); // 在 Banner广告容器的视图
                int viewHeight = innerView.getHeight(); // 在 Banner广告容器的视图

                // Zero size means the view is not laid out yet; the listener stays registered and
                // retries on the next layout pass.
                if (viewWidth == 0 || viewHeight == 0) {
                    return;
                }

                double itemRatio = viewWidth / (double) viewHeight;
                double fixedRatio = itemRatio;
                boolean backgroundChange = false;

                // 竖向视频，按16:9的比例计算显示高度
                if (viewHeight >= viewWidth) {
                    fixedRatio = 16 / 9f;
                    backgroundChange = true;
                }

                int adContainerWidth = container.getWidth(); // 外层广告容器的宽度
                int adContainerHeight = container.getHeight(); // 外层广告容器的高度

                int containerFixedHeight = (int) (adContainerWidth / fixedRatio);

                int realIntrinsicWidth = (int) (containerFixedHeight * itemRatio);// 视频的真实宽度

                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + viewWidth + StringCipher.decrypt("") + viewHeight);
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + adContainerWidth + StringCipher.decrypt("") + adContainerHeight);

                // The listener is removed only after a change is applied; while sizes already
                // match it stays registered and re-checks on every layout pass.
                if (containerFixedHeight != adContainerHeight || realIntrinsicWidth != adContainerWidth) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + adContainerHeight + StringCipher.decrypt("") + containerFixedHeight);
                    innerView.getLayoutParams().height = containerFixedHeight;
                    // A computed width of 0, for example while the container width is still 0,
                    // leaves the existing width param alone.
                    if (realIntrinsicWidth != 0) {
                        innerView.getLayoutParams().width = realIntrinsicWidth;
                    }
                    if (backgroundChange) {
                        // 由于假设了固定比例16:9, 所以会有空隙，需修改背景色
                        targetView.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")));
                    }
                    container.requestLayout();

                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs once, because the listener removes itself first, and sets the container height from the
     * view's ratio. Example: STYLE_DEFAULT with a 1080x1920 view uses 16/9, so a 1080-wide
     * container gets (int)(1080/1.778) = 607; another style with a 1920x1080 view uses 9/16,
     * giving 1920.
     */
    public void adjustHeightOnLayout(View targetView) {

        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int viewWidth = targetView.getWidth(); // 在 Banner广告容器的视图
                int viewHeight = targetView.getHeight(); // 在 Banner广告容器的视图
                double itemRatio = viewWidth / (double) viewHeight;
                double fixedRatio = itemRatio;
                if (imageStyle == STYLE_DEFAULT) {
                    if (viewHeight >= viewWidth) fixedRatio = 16 / 9f;
                } else {
                    if (viewHeight < viewWidth) fixedRatio = 9 / 16d;
                }

                int adContainerWidth = container.getWidth(); // 外层广告容器的宽度
                int adContainerHeight = container.getHeight(); // 外层广告容器的高度

                int fixedHeight = (int) (adContainerWidth / fixedRatio);
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + viewWidth + StringCipher.decrypt("") + viewHeight);
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + adContainerWidth + StringCipher.decrypt("") + adContainerHeight);

                if (fixedHeight != adContainerHeight) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + adContainerHeight + StringCipher.decrypt("") + fixedHeight);
                    container.getLayoutParams().height = fixedHeight;
                    container.requestLayout();
                }
            }
        });
    }

    public void setImageStyle(@ImageStyle int style) {
        imageStyle = style;
    }

    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }


    /**
     * Priority is circle crop, then uniform radius, then per-corner radii, then a plain ImageView;
     * CENTER_CROP is the default, and showBitmap may switch it to FIT_XY.
     */
    public ImageView createImageView() {

        ImageView imageView;

        if (circleCrop) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setAutoCircle(true);
            imageView = roundImageView;
        } else if (cornerRadius > 0) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerRadius);
            imageView = roundImageView;
        } else if (cornerCustom) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
            imageView = roundImageView;
        } else {
            imageView = new ImageView(container.getContext());
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }


    /**
     * Returns without adding anything when container or adContainer is null, or when there is no
     * ad view and no image URL.
     */
    @Override
    public void bindImage(AdContainer2<?> adContainer) {

        if (container == null || adContainer == null) {
            return;
        }
        // 优先使用广告提供的视图
        View adView = adContainer.getAdView();
        if (adView == null) {
            List<String> imageUrls = adContainer.getImageUrls();
            if (imageUrls == null || imageUrls.size() == 0) {
                return;
            }

            ImageView imageView = createImageView();
            // Only the first URL is used.
            imageUrl = imageUrls.get(0);
            AdLogger2.debug(TAG, StringCipher.decrypt("") + imageUrl);

            SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {

                private void displayBitmap(Bitmap bitmap, ImageView imageView) {
                    showBitmap(bitmap, imageView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    // Posting hands showBitmap to the container's UI-thread message queue, where
                    // view sizes and layout params may be changed.
                    container.post(() -> displayBitmap(bitmap, imageView));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Passes this listener so the retry reports back here; loadImage caps how many
                    // times that happens.
                    loadImage(this);
                }
            };

            // The first attempt goes straight to submitRequest, so it does not count toward
            // loadRetry.
            submitRequest(listener);

            // The image view is added immediately, before any bitmap arrives.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Detaching first matters because addView throws if the view still has a parent.
            ViewUtils.removeFromParent(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 自适应
            if (videoMode == 0) {
                adjustHeightOnLayout(adView);
            } else if (videoMode == 1) {
                fitAspectRatio(adView);
            }
        }
    }

    /**
     * Sets the container height from the bitmap ratio. Example: container width 1080 gives
     * defaultHeight (int)(1080/1.7777778) = 607. A 600x800 bitmap (ratio 0.75, at most 0.8) under
     * STYLE_DEFAULT keeps 607 with center crop. A 1200x600 bitmap (ratio 2) gets height 540 and
     * FIT_XY.
     */
    public void showBitmap(Bitmap bitmap, ImageView imageView) {

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        AdLogger2.debug(TAG, StringCipher.decrypt(""));

        int containerWidth = container.getWidth();
        // Width 0 means the container is not laid out yet, so sizing is deferred to the image
        // view's first layout change.
        if (containerWidth != 0) {
            int defaultHeight = (int) (containerWidth / 1.7777778f);
            int containerHeight;

            double fixedRatio = srcWidth / (double) srcHeight;

            if (imageStyle == STYLE_DEFAULT && fixedRatio <= 0.8) {
                AdLogger2.debug(TAG, StringCipher.decrypt("") + defaultHeight);
                containerHeight = defaultHeight;
            } else {
                containerHeight = (int) (containerWidth / fixedRatio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger2.debug(TAG, StringCipher.decrypt("") + containerHeight);
            }

            AdLogger2.debug(TAG, StringCipher.decrypt("")
                    + srcWidth + StringCipher.decrypt("") + srcHeight
                    + StringCipher.decrypt("") + containerWidth
                    + StringCipher.decrypt("") + containerHeight);

            // 如果原来的比例和定制后的比例不一样, 调整父窗口的最大高度，以适应图片
            container.getLayoutParams().height = containerHeight;

            // The height param is written in every case, but a relayout is requested only when it
            // differs from the 16:9 default.
            if (defaultHeight != containerHeight) {
                AdLogger2.debug(TAG, StringCipher.decrypt("") + defaultHeight + StringCipher.decrypt("") + containerHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerAdded) {
            AdLogger2.debug(TAG, StringCipher.decrypt(""));
            layoutListenerAdded = true;

            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + left + StringCipher.decrypt("") + top + StringCipher.decrypt("") + right + StringCipher.decrypt("") + bottom);
                    imageView.removeOnLayoutChangeListener(this); // 只回调一次
                    // Re-runs with the same bitmap once layout has given the container a width.
                    if (layoutCounter.getAndIncrement() == 0) {
                        showBitmap(bitmap, imageView);
                    }
                }
            });

        }

        // The bitmap is shown in every branch, including the deferred one, so it appears before
        // sizing completes and is set again by the re-run.
        imageView.setImageBitmap(bitmap);
    }
}
