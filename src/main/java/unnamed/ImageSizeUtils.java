/*
 * Computes decode sample sizes and display scales for an image against a target size. Every sample
 * size is finally capped so the decoded bitmap fits maxImageSize, which is set once at class load
 * from the GL texture limit. computeImageSampleSize picks a sample size for CROP or FIT_INSIDE and
 * then enlarges it to fit that cap. computeImageScale derives a float scale, and
 * defineImageSizeForView fills in missing view dimensions.
 */
package unnamed;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public final class ImageSizeUtils {
    private static ImageSize maxImageSize;
    private static final int maxBitmapDimension = 2048;

    private ImageSizeUtils() {
    }

    // Largest decodable size: the GL max texture size, but at least 2048
    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // GL_MAX_TEXTURE_SIZE is a single value, so width and height share it. If the query writes
        // nothing, the array stays 0 and the 2048 floor applies.
        int maxWidth = Math.max(maxTextureSize[0], maxBitmapDimension);
        int maxHeight = Math.max(maxTextureSize[0], maxBitmapDimension);
        maxImageSize = new ImageSize(maxWidth, maxHeight);
    }

    /**
     * imageSize is the source and imageSize1 is the target. With denyUpscale, CROP doubles while
     * both halves exceed the target: 4000x3000 to 500x500 goes 1→2→4 and stops when 2000/4=500 is
     * not above 500. FIT_INSIDE doubles while either half exceeds it, also giving 4 here. Without
     * denyUpscale, the integer ratios 8 and 6 give min 6 for CROP and max 8 for FIT_INSIDE. Any
     * other scale type keeps 1.
     */
    public static int computeImageSampleSize(ImageSize imageSize, ImageSize imageSize1, ViewScaleType scaleType, boolean denyUpscale) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int divideWidth = imageSize1.getWidth();
        int divideHeight = imageSize1.getHeight();
        int scale = 1;

        switch (scaleType) {
            case CROP:
                if (denyUpscale) {
                    int halfW = width / 2;
                    int halfH = height / 2;
                    while (halfW / scale > divideWidth && halfH / scale > divideHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(width / divideWidth, height / divideHeight);
                }
                break;
            case FIT_INSIDE:
                if (denyUpscale) {
                    int halfW = width / 2;
                    int halfH = height / 2;
                    while (halfW / scale > divideWidth || halfH / scale > divideHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(width / divideWidth, height / divideHeight);
                }
                break;
        }

        // Integer ratios become 0 when the target is larger than the source, so they are clamped
        // to 1.
        if (scale < 1) {
            scale = 1;
        }
        // denyUpscale also chooses power-of-two stepping in the cap pass.
        scale = computeMinImageSampleSize(width, height, scale, denyUpscale);

        return scale;
    }

    /**
     * Raises scale until the decoded size fits maxImageSize. For a source 10000 wide and a cap of
     * 2048, power-of-two stepping goes 1→2→4→8 (1250), while stepping by one stops at 5 (2000).
     */
    private static int computeMinImageSampleSize(int srcWidth, int srcHeight, int scale, boolean powerOf2) {
        int maxWidth = maxImageSize.getWidth();
        int maxHeight = maxImageSize.getHeight();

        while ((srcWidth / scale > maxWidth) || (srcHeight / scale > maxHeight)) {
            if (powerOf2) {
                scale *= 2;
            } else {
                scale++;
            }
        }

        return scale;
    }

    /**
     * Ceiling of each ratio to the cap: 5000x3000 against 2048 gives ceil(2.44)=3 and
     * ceil(1.46)=2, so 3.
     */
    public static int computeMaxSampleSize(ImageSize imageSize) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int maxWidth = maxImageSize.getWidth();
        int maxHeight = maxImageSize.getHeight();
        int w = (int) Math.ceil((float) width / maxWidth);
        int h = (int) Math.ceil((float) height / maxHeight);

        return Math.max(w, h);
    }

    /**
     * FIT_INSIDE matches the side with the larger ratio so the whole image fits, and CROP matches
     * the smaller one so the target is covered. For 1000x500 into 200x200 FIT_INSIDE, the ratios
     * are 5 and 2.5, so the result is 200x100 and the scale is 0.2.
     */
    public static float computeImageScale(ImageSize srcImageSize, ImageSize targetImageSize, ViewScaleType scaleType, boolean isPowerOf2Scale) {
        int srcWidth = srcImageSize.getWidth();
        int srcHeight = srcImageSize.getHeight();
        int targetWidth = targetImageSize.getWidth();
        int targetHeight = targetImageSize.getHeight();

        float widthScale = ((float) srcWidth / targetWidth);
        float heightScale = ((float) srcHeight / targetHeight);

        int finalWidth, finalHeight;
        if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (scaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            finalWidth = targetWidth;
            finalHeight = (int) (srcHeight / widthScale);
        } else {
            finalWidth = (int) (srcWidth / heightScale);
            finalHeight = targetHeight;
        }

        float scale = 1;
        // && binds before ||. Without power-of-two, the scale applies only when both sides shrink.
        // With it, the scale applies whenever both sides change, including enlargement.
        if (!isPowerOf2Scale && finalWidth < srcWidth && finalHeight < srcHeight || isPowerOf2Scale && (finalWidth != srcWidth && finalHeight != srcHeight)) {
            scale = (float) finalWidth / srcWidth;
        }

        return scale;
    }

    /**
     * Each axis falls back independently: a view that is 0 or negative in one dimension takes only
     * that dimension from targetImageSize.
     */
    public static ImageSize defineImageSizeForView(SizedView sizedView, ImageSize targetImageSize) {
        int width = sizedView.getWidth();
        int toW = width;
        if (width <= 0) {
            toW = targetImageSize.getWidth();
        }

        int height = sizedView.getHeight();
        int toH = height;
        if (height <= 0) {
            toH = targetImageSize.getHeight();
        }

        return new ImageSize(toW, toH);
    }


}
