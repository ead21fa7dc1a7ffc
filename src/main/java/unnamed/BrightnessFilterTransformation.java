/*
 * Glide transformation that applies a GPUImage brightness filter at a fixed level. Its equality,
 * hash and disk-cache key all depend on that level, so images at different brightness are cached
 * apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

public class BrightnessFilterTransformation extends GpuFilterTransformation {

    private static final int VERSION2 = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation."
                    + VERSION2;

    private float brightness;

    public BrightnessFilterTransformation() {
        this(0.0f);
    }

    public BrightnessFilterTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(this.brightness);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BrightnessFilterTransformation
                && ((BrightnessFilterTransformation) o).brightness == brightness;
    }

    @Override
    public int hashCode() {
        // Example: brightness 0.5 gives (1.5 × 10) = 15, so the hash is -1311211939. Levels inside
        // the same 0.1 step can share a hash, and equals still tells them apart.
        return -1311211954 + (int) ((brightness + 1.0f) * 10);
    }

    @Override
    public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID carries VERSION2, so changing it changes every disk-cache key this class produces.
        messageDigest.update((ID + brightness).getBytes(CharsetNames.UTF_8));
    }
}
