/*
 * A bitmap transformation that shrinks the source by the sampling factor and then blurs it with
 * the given radius. On API 18 and above it uses RenderScript and falls back to the Java blur if
 * RenderScript throws RSRuntimeException. Below API 18 it uses the Java blur directly. equals,
 * hashCode and the disk-cache key all depend on radius and sampling, so each pair of settings is
 * cached as a distinct result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.renderscript.RSRuntimeException;

import java.security.MessageDigest;

/**
 * Blur transformation that uses RenderScript and falls back to a Java blur.
 */
public class BlurTransformation extends BitmapTransformation {

  /**
   * Combined with radius and sampling in updateDiskCacheKey. Changing this text makes earlier
   * cached outputs unreachable.
   */
  private static final String ID = "jp.wasabeef.glide.transformations.SupportRSBlurTransformation.1";
  private static final int VERSION = 1;

  /**
   * Defaults used by the shorter constructors.
   */
  private static int DEFAULT_RADIUS = 25;
  private static int DEFAULT_SAMPLING = 1;

  private int radius;
  private int sampling;

  /**
   * Instantiate BlurTransformation with default radius and sampling.
   */
  public BlurTransformation() {
    this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
  }

  /**
   * Instantiate with custom radius.
   *
   * @param radius blurring radius.
   */
  public BlurTransformation(int radius) {
    this(radius, DEFAULT_SAMPLING);
  }

  /**
   * Instantiate with custom radius and sampling.
   *
   * @param radius blurring radius.
   * @param sampling scaling value (if > 1 image gets down-scaled in size).
   */
  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override public int hashCode() {
    // Kept consistent with equals by using only radius and sampling. Example: radius 25 and
    // sampling 1 give 1842095596 + 25000 + 10 = 1842120606.
    return 1842095596 + radius * 1000 + sampling * 10;
  }

  @Override public String toString() {
    return "SupportRSBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }

  @Override public Bitmap transform(@NonNull Context context, @NonNull Pool pool, @NonNull Bitmap toTransform,
                                       int outWidth, int outHeight) {
      int width = toTransform.getWidth();
      int height = toTransform.getHeight();
      // Integer division, so sampling must be at least 1 or it throws ArithmeticException.
      // Example: a 1080x720 source with sampling 4 yields a 270x180 target.
      int scaledWidth = width / sampling;
      int scaledHeight = height / sampling;

      Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling lets the full-size source be drawn at origin into the
    // smaller bitmap. The filter flag smooths the downscale.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
      Paint paint = new Paint();
      paint.setFlags(Paint.FILTER_BITMAP_FLAG);
      canvas.drawBitmap(toTransform, 0, 0, paint);

      if (Build.VERSION.SDK_INT >= 18) {
          try {
              // RSRuntimeException from the RenderScript path is caught so the Java blur can still
              // produce a result.
              bitmap = RenderScriptBlur.blur(context, bitmap, radius);
          } catch (RSRuntimeException e) {
              bitmap = JavaBlur.blur(bitmap, radius, true);
          }
      } else {
          bitmap = JavaBlur.blur(bitmap, radius, true);
      }

    // The result keeps the sampled size, not the source's original size.
    return bitmap;
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Example: radius 25 and sampling 1 append "251" to ID before the bytes are hashed.
    messageDigest.update((ID + radius + sampling).getBytes(CharsetNames.CHARSET));
  }
}
