/*
 * Crops bitmaps to a square whose side is the larger of the requested output width and height, and
 * passes the pixel work and the pool to CircleCropper.centerCrop. The last side used is kept in
 * size, which feeds equals, hashCode, toString and the disk cache key, so these results change
 * after each transform.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransform extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";
    private static final int VERSION = 1;

    private int size;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransform &&
                ((CropSquareTransform) o).size == size;
    }

    @Override
    public int hashCode() {
        // Example: size 300 gives -789843280 + 3000 = -789840280.
        return -789843280+size*10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // Example: a 200 by 300 request yields a 300 by 300 result.
        int sizes = Math.max(outWidth, outHeight);
        size = sizes;
        return CircleCropper.centerCrop(pool, toTransform, sizes, sizes);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Until transform runs, size is 0 and is appended as such.
        messageDigest.update((ID + size).getBytes(Charsets.CHARSET));
    }
}
