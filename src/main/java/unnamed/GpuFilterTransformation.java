/*
 * Applies a GPUImage filter to a bitmap as an image transformation. The filter given to the
 * constructor is kept and, on each transform call, handed to a new GPUImage together with the
 * source bitmap, and the filtered bitmap is returned. Equality, hash code and disk cache key all
 * ignore the filter, so every instance counts as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuFilterTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    private static final String FILTER_ID = "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation.1";
    private static final byte[] ID_BYTES = "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation.1".getBytes(Key.CHARSET);
    private GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GpuFilterTransformation;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * This is an unchecked cast. The caller picks T, and a wrong choice fails with
     * ClassCastException where the result is assigned or used.
     */
    public <T> T getFilter() {
        return (T) this.filter;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(this.filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Only the fixed ID bytes are digested, so two instances with different filters share one
        // cache key.
        digest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return 1751294359;
    }
}
