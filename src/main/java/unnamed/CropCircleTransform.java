/*
 * Crops a bitmap to a circle by passing the pool and target size to CircleCropper.crop. Every
 * instance compares equal to every other and shares one hash code and one cache key, so caches
 * treat any two instances as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} which crops images in a circle.
 */
@Deprecated
public class CropCircleTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String TRANSFORM_ID =
            "jp.wasabeef.glide.transformations.CropCircleTransformation.1";

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransform;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public Bitmap transform(
            @NonNull Context context,
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight) {
        return CircleCropper.crop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed identifier, encoded as UTF-8, is what marks this transformation's results in
        // the disk cache. If it changes, entries cached under the old key stop matching.
        messageDigest.update(TRANSFORM_ID.getBytes(CharsetNames.UTF_8));
    }
}
