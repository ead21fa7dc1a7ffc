/*
 * Glide transformation that inverts image colors through GPUImage's color invert filter. Every
 * instance is equal and shares one hash code and one disk cache key, so cached results carry over
 * between instances.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;

/**
 * Applies an invert color effect to images as a transformation.
 */
public class InvertFilterTransformation extends GpuFilterTransformation {

    private static final int version = 1;
    /**
     * Raising version changes this id and with it the disk cache key.
     */
    private static final String transformationId =
            "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation." + version;

    public InvertFilterTransformation() {
        super(new GPUImageColorInvertFilter());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InvertFilterTransformation;
    }

    @Override
    public int hashCode() {
        return 2014901395;
    }

    @Override
    public String toString() {
        return "InvertFilterTransformation()";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(transformationId.getBytes(CharsetNames.CHARSET));
    }
}
