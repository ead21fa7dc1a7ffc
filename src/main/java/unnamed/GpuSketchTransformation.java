/*
 * Image transformation that applies the GPU sketch filter through the GpuFilterTransformation
 * base. Equality, hash code and disk cache key depend only on the class, never on instance state,
 * so every instance is interchangeable for caching.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class GpuSketchTransformation extends GpuFilterTransformation {

    private static final int VERSION4 = 1;
    private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";

    public GpuSketchTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal.
        return obj instanceof GpuSketchTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key comes from a fixed id string in UTF-8; changing the id stops earlier cached
        // results from matching.
        messageDigest.update(TRANSFORMATION_ID.getBytes(CharsetNames.UTF_8));
    }

    @Override
    public int hashCode() {
        // Constant hash keeps hashCode consistent with the class-only equals.
        return -1790215191;
    }

    @Override
    public String toString() {
        return "SketchFilterTransformation()";
    }
}
