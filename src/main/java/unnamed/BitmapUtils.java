/*
 * Provides static helpers that scale, crop, rotate, round and compose Android bitmaps and
 * drawables, draw bitmaps into canvas rectangles in tiled, stretched, center-inside or fit-center
 * layouts, decode image files with sampling and EXIF rotation, and resolve content and document
 * Uris to file paths. drawDrawableWithMode dispatches to the drawing helpers through the MODE_
 * constants. decodeRotatedBitmap chains readExifRotation, decodeSampledBitmap and rotateBitmap.
 * getPath hands off to getDocumentPath, which picks a branch using the Uri-authority predicates
 * and reads the path through getDataColumn. Each method records its start time and, in a finally
 * block, prints its elapsed time only above a fixed threshold, which never changes its result.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <ul>
 * <li>Several common methods for processing Bitmaps.</li>
 * <li>Details for each method :</li>
 * <li>drawBitmapTiled : Will tile the bitmap to the destination. Will stretch the bitmap instead if it's larger than the
 * destination.</li>
 * <li>drawBitmapCenterInside : Will center the bitmap inside the rect, shrinking it uniformly if needed</li>
 * <li>drawBitmapFitCenter : Will center the bitmap in the rect, scaling it uniformly to fill the rect and clipping the rest.</li>
 * <li>rotateBitmap : Rotates the bitmap, and returns a new one.</li>
 * <li>readExifRotation : Reads the exif rotation of an image</li>
 * <li>scaleBitmap : scale the bitmap to the given size.</li>
 * </ul>
 */

public class BitmapUtils {

    /**
     * Selects drawBitmapTiled in drawDrawableWithMode; the three mode values are distinct, and any
     * other int makes that method draw nothing for a BitmapDrawable.
     */
    public final static int MODE_TILE = 0;

    /**
     * Selects drawBitmapStretched in drawDrawableWithMode.
     */
    public final static int MODE_STRETCH = 1;

    /**
     * Selects drawBitmapCenterInside in drawDrawableWithMode, which shrinks large bitmaps but
     * never enlarges small ones.
     */
    public final static int MODE_CENTER = 2;

    /**
     * Tag for the Log.i calls in scaleBitmap; its text is produced by StringCipher.decrypt when
     * the class loads.
     */
    private static final String LOG_TAG = StringCipher.decrypt("");

    /**
     * Compares the Uri authority against a constant from StringCipher; calling equals on the
     * constant makes a null authority return false instead of throwing, but a null uri still
     * throws. getDocumentPath tests this third, after the external-storage and content-id checks.
     */
    public static boolean isMediaDocument(Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            return StringCipher.decrypt("").equals(uri.getAuthority());
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            // The elapsed time is printed only when it exceeds this fixed threshold; the same
            // wrapper appears in every method and does not affect the value returned.
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Encodes the bitmap as PNG and returns the encoded bytes, or null when compression throws;
     * PNG is lossless, so the quality argument of 100 has no effect on the output.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            ByteArrayOutputStream stream;
            byte[] byteArray;
            byteArray = null;
            stream = null;
            try {
                stream = new ByteArrayOutputStream();

                // Compress the bitmap
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                // Convert to byte array
                byteArray = stream.toByteArray();

            } catch (Exception e) {
                // A failure leaves byteArray at null, so callers must handle a null result instead
                // of catching an exception.
                e.printStackTrace();
            } finally {
                // Close the stream
                if (stream != null) {
                    // The stream is closed in the finally block so the close runs whether or not
                    // compress threw.
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return byteArray;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Draws drawable2 over drawable1 into a new ARGB_8888 bitmap sized to drawable1's intrinsic
     * size and wraps it as a BitmapDrawable. drawable1 must report a positive intrinsic width and
     * height, because Bitmap.createBitmap rejects sizes of zero or less.
     */
    public static Drawable combineDrawables(Context context, Drawable drawable1, Drawable drawable2) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            int topDrawableHeight;
            int bottomDrawableWidth;
            Canvas canvas;
            Bitmap combinedBitmap;
            int topDrawableWidth;
            int bottomDrawableHeight;
            // The output canvas size comes from drawable1 only; drawable2's size decides how much
            // of it the overlay covers.
            topDrawableHeight = drawable1.getIntrinsicHeight();
            topDrawableWidth = drawable1.getIntrinsicWidth();

            // Create a new bitmap with the size of the bottom drawable
            combinedBitmap = Bitmap.createBitmap(topDrawableWidth, topDrawableHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(combinedBitmap);

            // Draw the bottom drawable and the top drawable on canvas
            bottomDrawableHeight = drawable2.getIntrinsicHeight();
            bottomDrawableWidth = drawable2.getIntrinsicWidth();

            // drawable1 is stretched across the whole bitmap by setting its bounds to the full
            // intrinsic size.
            drawable1.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
            drawable1.draw(canvas);

            // drawable2 is anchored at the top-left corner at its own intrinsic size and drawn
            // second, so it sits on top; any part larger than drawable1 falls outside the bitmap
            // and is cut off.
            drawable2.setBounds(0, 0, bottomDrawableWidth, bottomDrawableHeight);
            drawable2.draw(canvas);

            // Convert the combined bitmap to a BitmapDrawable
            BitmapDrawable combinedBitmapDrawable = new BitmapDrawable(combinedBitmap);

            // Set the target density for the BitmapDrawable
            combinedBitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

            // Return the combined BitmapDrawable
            return combinedBitmapDrawable;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Crops a Bitmap to fit the target width and height, while maintaining aspect ratio. Works like a center crop.
     *
     * @param bitmap       the Bitmap
     * @param targetWidth  the target width
     * @param targetHeight the target height
     * @return a new scaled Bitmap
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            // A null bitmap is returned unchanged, so the caller gets null back rather than an
            // exception.
            if (bitmap == null) {
                return bitmap;
            }

            int bitmapWidth, bitmapHeight;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            // When the size already matches, the same instance is returned, so callers must not
            // recycle the source assuming they got a copy.
            if (bitmapWidth == targetWidth && bitmapHeight == targetHeight) {
                return bitmap;
            }

            Matrix matrix;
            float scaleWidth, scaleHeight;
            // Both ratios are computed, but only one becomes the uniform scale, chosen so the
            // scaled image covers the target in both directions.
            scaleWidth = (float) targetWidth / bitmapWidth;
            scaleHeight = (float) targetHeight / bitmapHeight;

            float scale;

            // Start with scale to fit height
            scale = scaleHeight;

            // If the scaled width is less than the target width, scale to fit width
            if (bitmapWidth * scale < targetWidth) {
                scale = scaleWidth;
            }

            // Scale the bitmap
            matrix = new Matrix();
            // The same factor is used on both axes, so the aspect ratio is kept and any excess is
            // trimmed afterwards instead of distorting the image.
            matrix.postScale(scale, scale);

            // The crop is needed only when at least one scaled side exceeds the target; otherwise
            // the scaled bitmap already has the exact target size, up to float rounding.
            if (bitmapWidth * scale - targetWidth > 0 || bitmapHeight * scale - targetHeight > 0) {
                float xDif, yDif;
                xDif = bitmapWidth * scale - targetWidth;
                yDif = bitmapHeight * scale - targetHeight;

                Bitmap recreated;
                // An intermediate bitmap at the full scaled size is built first, because the
                // centre offsets below are measured in scaled pixels.
                recreated = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                        bitmapHeight, matrix, true);

                int xP, yP;
                // The float is cast to int before halving, so 101.6 becomes 101/2 = 50; for the
                // 200x100 example, xDif 100 gives xP 50 and the crop covers columns 50 to 150.
                xP = xDif > 0 ? (int) xDif / 2 : 0;
                yP = yDif > 0 ? (int) yDif / 2 : 0;

                // Crop from center
                return Bitmap.createBitmap(recreated, xP, yP, targetWidth, targetHeight);
            } else {
                // Without overflow, the scaled bitmap itself is the result, with no second crop
                // step.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                        bitmapHeight, matrix, true);
            }
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Rotates a bitmap by given amount.
     *
     * @param rotate degrees to rotate
     * @param bitmap the bitmap to rotate
     * @return the new bitmap
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            // Rotation is about the origin, but Bitmap.createBitmap with a matrix moves the result
            // so it starts at zero; a 90 or 270 degree turn swaps width and height, and filtering
            // is on for non-right angles.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // A null bitmap throws here; decodeRotatedBitmap depends on that exception being
            // caught by its own handler.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Scales the bitmap to the given size, if the size doesn't match. Has no performance hit if the size matches.
     *
     * @param bitmap     the bitmap to scale
     * @param sizeWidth  the width to scale to
     * @param sizeHeight the height to scale to
     * @return the recreated bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int sizeWidth, int sizeHeight) {
        // Returns null for a null input or when scaling fails, and the same instance when the size
        // already matches.
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            Bitmap scaled;
            scaled = null;

            if (bitmap == null) {
                Log.i(LOG_TAG, StringCipher.decrypt(""));
                return null;
            }

            // Returning the source unchanged avoids allocating a copy, so the result may be the
            // caller's own bitmap.
            if (sizeWidth == bitmap.getWidth() && sizeHeight == bitmap.getHeight()) {
                return bitmap;
            }
            try {
                // Filtering is enabled for smoother results when shrinking or enlarging.
                scaled = Bitmap.createScaledBitmap(bitmap, sizeWidth, sizeHeight, true);
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
                // paths log and leave scaled at null.
                Log.i(LOG_TAG, StringCipher.decrypt(""));
            } catch (Exception e) {
                Log.i(LOG_TAG, StringCipher.decrypt(""));
            }
            return scaled;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Draws the given drawable on the canvas, using the given mode. Will only work with BitmapDrawables, NinePatchDrawables.
     * NinePatchDrawables are always drawn stretched to the bounds.
     *
     * @param canvas   the canvas to draw
     * @param drawable the drawable
     * @param mode     the mode
     * @param left     left bound
     * @param top      top bound
     * @param right    right bound
     * @param bottom   bottom bound
     * @param paint    the paint
     */
    public static void drawDrawableWithMode(Canvas canvas, Drawable drawable, int mode, int left, int top, int right,
                                            int bottom, Paint paint) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            Bitmap drawableBitmap;
            // Only BitmapDrawable and NinePatchDrawable are handled; any other drawable type is
            // silently ignored.
            if (drawable instanceof BitmapDrawable) {
                drawableBitmap = ((BitmapDrawable) drawable).getBitmap();

                // A null or recycled bitmap is skipped, because drawing a recycled bitmap throws
                // on Android.
                if (drawableBitmap != null && !drawableBitmap.isRecycled()) {
                    // A mode other than the three constants matches no case, so nothing is drawn.
                    switch (mode) {
                        case MODE_CENTER:
                            drawBitmapCenterInside(canvas, drawableBitmap, left, top, right, bottom, paint);
                            break;

                        case MODE_STRETCH:
                            drawBitmapStretched(canvas, drawableBitmap, left, top, right, bottom, paint);
                            break;

                        case MODE_TILE:
                            drawBitmapTiled(canvas, drawableBitmap, left, top, right, bottom, paint);
                            break;
                    }
                }
            } else if (drawable instanceof NinePatchDrawable) {
                // A nine-patch ignores the mode and always stretches to the bounds using its own
                // stretch regions.
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Below KitKat, queries a single column of the uri through the content resolver; on KitKat and
     * later the whole result comes from getDocumentPath.
     */
    public static String getPath(final Context context, final Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            boolean isKitKat;
            isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            // path stays null when the resolver returns no cursor.
            String path = null;

            if (isKitKat) {
                // DocumentProvider
                return getDocumentPath(context, uri);
            } else {
                // MediaStore (and general)
                if (uri != null) {
                    String uriString;
                    uriString = uri.toString();
                    // Only the part of the uri string from index 10 onward is compared with the
                    // constant; if it matches, no query is made and null is returned.
                    if (uriString.substring(10, uriString.length()).startsWith(StringCipher.decrypt(""))) {
                        return null;
                    }
                }

                final String[] projection;
                Cursor cursor;
                projection = new String[]{StringCipher.decrypt("")};
                // A null uri reaches the query here, because the null check above guards only the
                // prefix test.
                cursor = context.getContentResolver().query(uri, projection, null, null,
                        null);

                if (cursor != null) {

                    // The first row is read without checking whether moveToFirst succeeded.
                    cursor.moveToFirst();

                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                }
            }
            return path;

        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Converts a bitmap into a rounded rectangle, using the given radius.
     *
     * @param source   bitmap to convert
     * @param Diameter radius
     * @return the rounded Bitmap
     */
    public static Bitmap cropToRoundedRect(Bitmap source, float Diameter, int targetWidth, int targetHeight) {
        // Scales and centre-crops source to the target size the way centerCropBitmap does, then
        // masks it to a rounded rectangle. Diameter is passed to drawRoundRect as both corner
        // radii.
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            // A null source is returned as is.
            if (source == null) {
                return source;
            }

            int bitmapWidth, bitmapHeight;
            Rect sourceRect;

            bitmapWidth = source.getWidth();
            bitmapHeight = source.getHeight();

            // The source rectangle starts as the whole image and is narrowed only when a crop is
            // needed.
            sourceRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

            if (bitmapWidth != targetWidth || bitmapHeight != targetHeight) {
                float scaleWidth, scaleHeight;
                // The local names are swapped relative to their values: scaleWidth holds the
                // height ratio and scaleHeight the width ratio, so the code still starts with the
                // height fit.
                scaleWidth = (float) targetHeight / bitmapHeight;
                scaleHeight = (float) targetWidth / bitmapWidth;

                float scale;

                // Start with scale to fit height
                scale = scaleWidth;

                // If the scaled width is less than the target width, scale to fit width
                if (bitmapWidth * scale < targetWidth) {
                    // Switching to the width ratio guarantees the scaled image covers targetWidth;
                    // the height then covers targetHeight.
                    scale = scaleHeight;
                }

                // If we need to crop the picture
                if (bitmapWidth * scale - targetWidth > 0 || bitmapHeight * scale - targetHeight > 0) {
                    float xDif, yDif;
                    int xP, yP;

                    // Unlike centerCropBitmap, the excess is measured in source pixels, by
                    // dividing the target by the scale. Example: 200x100 to 100x100 at scale 1.0
                    // gives xDif 100 and yDif 0, so sourceRect becomes (50, 0, 150, 100).
                    xDif = (bitmapWidth - (targetWidth / scale));
                    yDif = (bitmapHeight - (targetHeight / scale));

                    xP = xDif > 0 ? (int) xDif / 2 : 0;
                    yP = yDif > 0 ? (int) yDif / 2 : 0;

                    // Crop from center
                    sourceRect.set(xP, yP, bitmapWidth - xP, bitmapHeight - yP);
                }
            }


            final Bitmap rounded;
            final Canvas canvas;
            final Paint paint;


            // The output always has exactly the target size, whatever the source size.
            rounded = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            // Setup the canvas for painting
            canvas = new Canvas(rounded);
            paint = new Paint();
            Rect bitmapDestinationRect;
            RectF basicRoundedRect;
            bitmapDestinationRect = new Rect(0, 0, rounded.getWidth(), rounded.getHeight());
            basicRoundedRect = new RectF(bitmapDestinationRect);

            paint.setAntiAlias(true);

            // Clear the image with nothing
            canvas.drawARGB(0, 0, 0, 0);

            // Draw the color and content
            paint.setColor(0xFF424242);
            // Only the alpha of this fill matters; its colour is replaced by the image in the next
            // step.
            canvas.drawRoundRect(basicRoundedRect, Diameter, Diameter, paint);

            // Null color as we ll use this alpha channel to crop our image
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Draw the image using this alpha channel as reference
            canvas.drawBitmap(source, sourceRect, bitmapDestinationRect, paint);


            return rounded;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Draws the bitmap to stretch the X and Y to the intended bounds.
     *
     * @param canvas the canvas to draw
     * @param bitmap the bitmap to draw
     * @param left   left bound
     * @param top    top bound
     * @param right  right bound
     * @param bottom bottom bound
     * @param paint  the paint object
     */
    public static void drawBitmapStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
                                           Paint paint) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            float scaleX, scaleY;

            // Find scale X, scale Y
            scaleX = (right - left) / (float) bitmap.getWidth();
            scaleY = (bottom - top) / (float) bitmap.getHeight();

            // Draw the scaled bitmap
            canvas.save();

            // The translate runs before the scale, so left and top stay in unscaled canvas units
            // while the bitmap drawn at 0,0 fills the bounds.
            canvas.translate(left, top);

            canvas.scale(scaleX, scaleY);

            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.restore();
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Queries one column of uri and returns its value from the first row, or null when the cursor
     * is null or empty.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        long startTime;

        startTime = System.currentTimeMillis();

        Cursor cursor = null;
        final String column;
        // The queried column is a StringCipher constant shared by the projection and the lookup
        // below.
        column = StringCipher.decrypt("");
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index;
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits the
                // column, instead of returning -1.
                index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The cursor is closed in finally, so it is released on the early return inside try as
            // well as on exceptions.
            if (cursor != null)
                cursor.close();
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
        return null;
    }

    /**
     * Multiplies both sides by factor and delegates to scaleBitmap, so the null and same-size
     * rules of scaleBitmap apply.
     */
    public static Bitmap scaleBitmapByFactor(Bitmap bitmap, float factor) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            int targetWidth, targetHeight;
            // Find target size
            targetWidth = (int) (bitmap.getWidth() * factor);
            targetHeight = (int) (bitmap.getHeight() * factor);

            return scaleBitmap(bitmap, targetWidth, targetHeight);
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Same authority test as isMediaDocument with its own constant; getDocumentPath tests it first
     * among the three document kinds.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            return StringCipher.decrypt("").equals(uri.getAuthority());
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees 0, 90, 180 or 270, passes the value to
     * AdLogger2.logValue, and returns it.
     */
    public static int readExifRotation(String path) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            final ExifInterface ei;
            int orientation;
            int rotation = 0;

            try {
                ei = new ExifInterface(path);
                // 1 is the default when the tag is missing, which falls into the default case and
                // gives 0.
                orientation = ei.getAttributeInt(StringCipher.decrypt(""), 1);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    // Other orientation values, including the mirrored ones, also yield 0, so
                    // flips are not reflected in the result.
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AdLogger2.logValue(StringCipher.decrypt(""), StringCipher.decrypt("") + rotation);
            return rotation;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Draws smallerDrawable at its intrinsic size over mainDrawable into a bitmap the size of
     * mainDrawable and returns it as a density-adjusted BitmapDrawable.
     */
    public static Drawable overlayDrawableBottomRight(Context context, Drawable mainDrawable, Drawable smallerDrawable) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            int topDrawableHeight, topDrawableWidth;
            Bitmap combinedBitmap;

            // Create a new bitmap with the size of the bottom drawable
            topDrawableHeight = mainDrawable.getIntrinsicHeight();
            topDrawableWidth = mainDrawable.getIntrinsicWidth();

            combinedBitmap = Bitmap.createBitmap(topDrawableWidth, topDrawableHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedBitmap);

            // Draw the bottom drawable and the top drawable on canvas
            int bottomDrawableHeight, bottomDrawableWidth;
            bottomDrawableHeight = smallerDrawable.getIntrinsicHeight();
            bottomDrawableWidth = smallerDrawable.getIntrinsicWidth();
            mainDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
            mainDrawable.draw(canvas);

            canvas.save();
            // The overlay sits dp2px(5) in from the right edge and dp2px(5) down from the top.
            // Example: a 100-wide main drawable, a 20-wide overlay and a 10-pixel margin put it at
            // x 70.
            canvas.translate(topDrawableWidth - bottomDrawableWidth - DensityUtil.dp2px(5.0F), DensityUtil.dp2px(5.0F));
            // Bounds at the origin work with the translate above; save and restore keep the
            // translate from affecting later drawing on this canvas.
            smallerDrawable.setBounds(0, 0, bottomDrawableWidth, bottomDrawableHeight);
            smallerDrawable.draw(canvas);
            canvas.restore();

            // Convert the combined bitmap to a BitmapDrawable
            BitmapDrawable combinedBitmapDrawable = new BitmapDrawable(combinedBitmap);

            // Set the target density for the BitmapDrawable
            combinedBitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

            // Return the combined BitmapDrawable
            return combinedBitmapDrawable;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Decodes the file at a sampled size of at least width by height and then turns it upright by
     * its EXIF rotation; any exception yields null.
     */
    public static Bitmap decodeRotatedBitmap(String path, int width, int height) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            int rotation;
            Bitmap bitmap;
            try {
                // Find rotation
                rotation = readExifRotation(path);

                bitmap = decodeSampledBitmap(path, width, height);

                if (rotation != 0) {
                    // If decoding returned null and the rotation is nonzero, rotateBitmap throws,
                    // and the catch below turns that into null.
                    return rotateBitmap(rotation, bitmap);
                }

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Scales the bitmap uniformly so it covers the whole rect, centres it, and clips the overflow;
     * a null bitmap draws nothing.
     */
    public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
                                           Paint paint) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            if (bitmap == null) {
                return;
            }

            int bitmapWidth, bitmapHeight;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            int availableWidth, availableHeight;
            availableWidth = right - left;
            availableHeight = bottom - top;

            canvas.save();

            // The clip is set inside the save, so the restore below removes it along with the
            // translate and scale.
            canvas.clipRect(left, top, right, bottom);

            // Comparing cross products avoids dividing by zero and tests whether the rect is
            // narrower than the bitmap; then fitting the height makes the width overflow. Example:
            // a 200x100 bitmap into 100x100 gives 10000 < 20000, scale 1.0 and centerX -50.
            if (availableWidth * bitmapHeight < availableHeight * bitmapWidth) {
                float scale;
                // Fit Y
                scale = (float) availableHeight / bitmapHeight;
                int scaledWidth = (int) (scale * bitmapWidth);

                // centerX is negative when the scaled width exceeds the rect, so the image starts
                // left of the clip and is trimmed evenly on both sides.
                int centerX = (availableWidth - scaledWidth) / 2;
                int centerY = (availableHeight - (int) (scale * bitmapHeight)) / 2;

                canvas.translate(left + centerX, top + centerY);
                canvas.scale(scale, scale);
            } else {
                float scale;
                // Fit X
                scale = (float) availableWidth / bitmapWidth;
                // Here the rect is relatively taller, so fitting the width makes the height
                // overflow, and centerY becomes zero or negative.
                int scaledHeight = (int) (scale * bitmapHeight);

                int centerX = (availableWidth - (int) (scale * bitmapWidth)) / 2;
                int centerY = (availableHeight - scaledHeight) / 2;

                canvas.translate(left + centerX, top + centerY);
                canvas.scale(scale, scale);
            }

            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.restore();
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Sets matrix to map a vWidth by vHeight area onto the destination rect, so a point (x, y)
     * lands at (dLeft + x*sx, dTop + y*sy).
     */
    public static void setTransformMatrix(Matrix matrix, int vWidth, int vHeight, int dLeft, int dTop, int dRight,
                                          int dBottom) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            // setTranslate replaces any earlier contents of the matrix, and preScale then applies
            // the scale before that translation, keeping the offset in unscaled units.
            matrix.setTranslate(dLeft, dTop);
            // The ratio is multiplied by 1.01, so the mapped area is slightly larger than the
            // rect; for a 200-wide rect and vWidth 100, sx is 2.02.
            matrix.preScale((float) ((dRight - dLeft) * 1.01 / vWidth), (float) ((dBottom - dTop) * 1.01 / vHeight));
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Returns a sampled bitmap according to given size. This prevents OutOfMemory errors.
     *
     * @param path         the path to load from
     * @param targetWidth  the target width for scaling
     * @param targetHeight the target height for scaling
     */
    public static Bitmap decodeSampledBitmap(String path, int targetWidth, int targetHeight) {
        // Decodes the file in two passes: first only the dimensions, then the pixels with a
        // power-of-two inSampleSize. A missing file gives null.
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            File file;
            FileInputStream fis;
            BitmapFactory.Options o, options;
            int scale;

            try {
                file = new File(path);

                // Decode image size
                o = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
                // allocating pixels.
                o.inJustDecodeBounds = true;
                fis = new FileInputStream(file);
                BitmapFactory.decodeStream(fis, null, o);

                // Find the largest power of two scale that keeps the image at least as big as the target
                scale = 1;
                // Example: a 4000x3000 image with a 1000x750 target doubles to 2 and then 4,
                // stopping when halving again would give 500, below 1000; the decode is then
                // 1000x750. If the bounds pass fails, outWidth is -1 and scale stays 1.
                while ((o.outWidth / scale / 2 >= targetWidth) && (o.outHeight / scale / 2 >= targetHeight)) {
                    scale *= 2;
                }

                // Decode with inSampleSize, return
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                // A new stream is opened because the first one was consumed by the bounds pass.
                fis = new FileInputStream(file);
                return BitmapFactory.decodeStream(fis, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Same authority test as isMediaDocument with its own constant; a match makes getDocumentPath
     * treat the document id as a numeric row id.
     */
    public static boolean isContentIdDocument(Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            return StringCipher.decrypt("").equals(uri.getAuthority());
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Converts a bitmap into a rounded rectangle, using the given radius.
     *
     * @param source   bitmap to convert
     * @param Diameter radius
     * @return the rounded Bitmap
     */
    public static Bitmap toRoundedBitmap(Bitmap source, float Diameter) {
        // Same masking as cropToRoundedRect, but the output keeps the source size, so there is no
        // scaling or cropping.
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            if (source == null) {
                return null;
            }

            final Bitmap rounded;
            final Canvas canvas;
            final Paint paint;
            Rect bitmapSourceRect;
            RectF basicRoundedRect;
            // The same rectangle serves as source and destination, so pixels map one to one.
            bitmapSourceRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            basicRoundedRect = new RectF(bitmapSourceRect);

            rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            // Setup the canvas for painting
            canvas = new Canvas(rounded);
            paint = new Paint();

            paint.setAntiAlias(true);

            // Clear the image with nothing
            canvas.drawARGB(0, 0, 0, 0);

            // Draw the color and content
            paint.setColor(0xFF424242);
            canvas.drawRoundRect(basicRoundedRect, Diameter, Diameter, paint);

            // Null color as we ll use this alpha channel to crop our image
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Draw the image using this alpha channel as reference
            canvas.drawBitmap(source, bitmapSourceRect, bitmapSourceRect, paint);


            return rounded;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(final Context context, final Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            boolean isKitKat;

            isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            // DocumentProvider
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                // External storage
                if (isExternalStorageDocument(uri)) {
                    final String[] split;
                    final String docId, type;
                    docId = DocumentsContract.getDocumentId(uri);
                    // The document id is split on a constant separator; split[0] is the storage
                    // type and split[1] the relative path.
                    split = docId.split(StringCipher.decrypt(""));
                    type = split[0];

                    // Only a type matching this constant, ignoring case, gets a path; any other
                    // type leaves the branch and the method returns null.
                    if (StringCipher.decrypt("").equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + StringCipher.decrypt("") + split[1];
                    }
                }
                // Document id is a numeric id appended to a content uri
                else if (isContentIdDocument(uri)) {

                    final String id, contentUriPrefixesToTry;
                    id = DocumentsContract.getDocumentId(uri);
                    contentUriPrefixesToTry = StringCipher.decrypt("");
                    // Long.valueOf throws NumberFormatException if the document id is not numeric;
                    // the id is appended to the parsed base Uri as its last segment.
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse(contentUriPrefixesToTry), Long.valueOf(id));

                    return getDataColumn(context, contentUri, null, null);
                }
                // MediaStore
                else if (isMediaDocument(uri)) {

                    Uri contentUri;
                    final String[] split;
                    final String docId, type, selection;
                    docId = DocumentsContract.getDocumentId(uri);

                    split = docId.split(StringCipher.decrypt(""));

                    type = split[0];

                    // contentUri stays null when the type matches none of the three constants, and
                    // that null is still passed to getDataColumn.
                    contentUri = null;
                    if (StringCipher.decrypt("").equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (StringCipher.decrypt("").equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (StringCipher.decrypt("").equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = StringCipher.decrypt("");
                    final String[] selectionArgs;
                    // split[1] becomes the only selection argument, so the selection string must
                    // contain exactly one placeholder.
                    selectionArgs = new String[]{split[1]};

                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
            // Queried through the content resolver
            else if (StringCipher.decrypt("").equalsIgnoreCase(uri.getScheme())) {

                // The last path segment holds the path
                if (isLastSegmentPathUri(uri))
                    return uri.getLastPathSegment();

                return getDataColumn(context, uri, null, null);
            }
            // Uri path is the path
            else if (StringCipher.decrypt("").equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

            return null;
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Draws the bitmap centred in the rect and shrinks it uniformly only if it is larger on either
     * side; smaller bitmaps keep their native size.
     */
    public static void drawBitmapCenterInside(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
                                              Paint paint) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            int bitmapWidth, bitmapHeight;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            int availableWidth, availableHeight;
            availableWidth = right - left;
            availableHeight = bottom - top;

            canvas.save();

            // Scaling happens only when the bitmap overflows the rect, so a small bitmap is never
            // enlarged.
            if (bitmapWidth > availableWidth || bitmapHeight > availableHeight) {
                // Here the comparison is the opposite of drawBitmapFitCenter: the smaller ratio
                // wins, so the whole bitmap fits. Example: 400x100 into 200x200 gives 200*100 >
                // 200*400 false, so it fits the width at scale 0.5, becoming 200x50 with centerY
                // 75.
                if (availableWidth * bitmapHeight > availableHeight * bitmapWidth) {
                    float scale;
                    // Fit Y
                    scale = (float) availableHeight
                            / (float) bitmapHeight;
                    int scaledWidth = (int) (scale * bitmapWidth);

                    int centerX = (availableWidth - scaledWidth) / 2;
                    int centerY = (availableHeight - (int) (scale * bitmapHeight)) / 2;

                    canvas.translate(left + centerX, top + centerY);
                    canvas.scale(scale, scale);
                } else {
                    float scale;
                    // Fit X
                    scale = (float) availableWidth
                            / (float) bitmapWidth;
                    int scaledHeight = (int) (scale * bitmapHeight);

                    int centerX = (availableWidth - (int) (scale * bitmapWidth)) / 2;
                    int centerY = (availableHeight - scaledHeight) / 2;

                    canvas.translate(left + centerX, top + centerY);
                    canvas.scale(scale, scale);
                }
            } else {
                // Integer halving centres the unscaled bitmap; a 50x50 bitmap in a 101x101 rect
                // gets an offset of 25.
                canvas.translate(left + (availableWidth - bitmapWidth) / 2, top + (availableHeight - bitmapHeight) / 2);
            }

            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.restore();
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Same authority test as isMediaDocument with its own constant; a match makes getDocumentPath
     * return the last path segment directly.
     */
    public static boolean isLastSegmentPathUri(Uri uri) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            return StringCipher.decrypt("").equals(uri.getAuthority());
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Tiles the bitmap across the rect with a repeating shader; if the bitmap is wider or taller
     * than the rect, it stretches instead through drawBitmapStretched.
     */
    public static void drawBitmapTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
                                       Paint paint) {
        long startTime;
        startTime = System.currentTimeMillis();

        try {
            Rect currentRegion;
            Shader shader;
            Shader previousShader;
            // Check if bitmap is narrow enough.
            if (bitmap.getWidth() > right - left) {
                // Too wide to tile, just stretch it.
                drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
            } else if (bitmap.getHeight() > bottom - top) {
                // Too tall to tile, just stretch it.
                drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
            } else {
                // It fits, tile it.
                currentRegion = new Rect(0, 0, right - left, bottom - top);

                // REPEAT on both axes tiles in both directions; the translate below puts the first
                // tile's corner at left and top, since shaders are placed in local canvas
                // coordinates.
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The caller's shader is saved and put back after drawing, because the Paint
                // belongs to the caller and may be reused.
                previousShader = paint.getShader();
                paint.setShader(shader);

                canvas.save();

                canvas.translate(left, top);

                canvas.drawRect(currentRegion, paint);

                paint.setShader(previousShader);

                canvas.restore();
            }
        } finally {
            long elapsedTime;
            elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1745567732344L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

}
