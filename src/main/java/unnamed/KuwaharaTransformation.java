/*
 * Glide bitmap transformation that runs GPUImage's Kuwahara filter with a set radius, 25 by
 * default. equals, hashCode and the disk cache key all depend only on the radius, so instances
 * with the same radius share cached results.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

public class KuwaharaTransformation extends GpuFilterTransformation {
    private  int radius;

    private  static final String ID = "jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation.1";

    private  static final int VERSION3 = 1;

    public KuwaharaTransformation() {
        this(25);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KuwaharaTransformation && ((KuwaharaTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // With the default radius of 25 this gives -1859800423 + 250 = -1859800173.
        return -1859800423 + radius * 10;
    }

    @Override
    public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CharsetNames.ENCODING_DEFAULT));
    }

    public KuwaharaTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;
        ((GPUImageKuwaharaFilter) getFilter()).setRadius(this.radius);
    }
}
