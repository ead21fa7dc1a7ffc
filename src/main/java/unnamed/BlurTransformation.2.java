/*
 * Blurs a bitmap for an image transform by first drawing it shrunk by the sampling factor and then
 * blurring that smaller copy with the given radius. Constructors that omit arguments fill in the
 * loader's bitmap pool and the static defaults of radius 25 and sampling 1. They also keep the
 * application context for RenderScript. transform takes a target bitmap from the stored pool,
 * draws the source into it and returns the blurred result. The cache key comes from fixed bytes
 * set up in the static block.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BaseTransform {
    private static final String KEY_ID;
    private static String CHARSET_NAME;
    private static Charset CHARSET;
    private static final byte[] ID_BYTES;
    private static int DEFAULT_RADIUS;
    private static int DEFAULT_SAMPLING;

    private BitmapPool bitmapPool;
    private int radius;
    private int sampling;
    private Context appContext;

    public BlurTransformation(Context context) {
        this(context, ImageLoader4.get(context).getBitmapPool(), DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }
    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius) {
        this(context, bitmapPool, radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, ImageLoader4.get(context).getBitmapPool(), radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, ImageLoader4.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius, int sampling) {
        // Only the application context is kept, not the context object that was passed in.
        appContext = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return KEY_ID.hashCode();
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division sets the working size: a 1000x600 source with sampling 4 gives 250x150,
        // the default sampling of 1 leaves the size unchanged, and sampling 0 throws
        // ArithmeticException.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        // Reuses a pooled bitmap of the reduced size when the stored pool returns one, and
        // allocates a new bitmap only when the pool returns null.
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        // Draw the source downscaled by the sampling factor before blurring.
        Canvas canvas = new Canvas(bitmap);
        // A scale of 1/sampling, for example 0.25 for sampling 4, maps the full-size source onto
        // the smaller bitmap, and the bitmap filter flag smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // On API 18 and above the RenderScript blur is tried first; if it throws
        // RSRuntimeException, or on older versions, the pure Java blur produces the result
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RenderScriptBlur.blur(appContext, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = JavaBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = JavaBlur.blur(bitmap, radius, true);
        }

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds the fixed id bytes, prepared once in the static block, into the cache key digest.
        messageDigest.update(ID_BYTES);
    }

    static {
        // Runs once when the class loads. The key, the charset name and the id text all come from
        // StringCipher, and the id is encoded with that charset. Charset.forName fails class
        // initialization if the name is not a supported charset.
        KEY_ID = StringCipher.decrypt("");
        CHARSET_NAME = StringCipher.decrypt("");
        CHARSET = Charset.forName(CHARSET_NAME);
        ID_BYTES = StringCipher.decrypt("").getBytes(CHARSET);
        DEFAULT_RADIUS = 25;
        DEFAULT_SAMPLING = 1;
    }
}
