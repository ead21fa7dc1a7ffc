/*
 * Extension functions that load images into an ImageView through Glide, using automatic disk
 * caching throughout. loadImage picks the decode path from the URL suffix and adds optional
 * placeholder and error drawables. The rounded variants share one centre-crop-then-round-corners
 * setup and differ only in source: URL, resource id or file path. loadResource takes ready-made
 * RequestOptions from the caller.
 */
package unnamed

import android.widget.ImageView

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

/**
 * ImageView扩展函数集合
 */

fun ImageView.loadImage(
    url: String,
    placeholderRes: Int = 0,
    errorRes: Int = 0
) {
    var options = RequestOptions()
    // A resource id of 0 means no placeholder, and the same holds for errorRes below.
    if (placeholderRes != 0) {
        options = options.placeholder(placeholderRes)
    }
    if (errorRes != 0) {
        options = options.error(errorRes)
    }
    // 添加缓存策略
    options = options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    // The suffix test is case-sensitive, so "a.GIF" or a URL with a query after ".gif" falls
    // through to the bitmap branch.
    if (url.endsWith(".gif")) {
        Glide.with(context)
            .asGif()
            .load(url)
            .apply(options)
            .into(this)
    } else if (url.endsWith(".webp")) {
        // WebP is loaded without asGif or asBitmap, so Glide chooses the resource type itself.
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(this)
    } else {
        // Any other URL is decoded as a bitmap and fades in through a cross-fade.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .transition(BitmapTransitionOptions.withCrossFade())
            .apply(options)
            .into(this)
    }
}

fun ImageView.loadRoundedImage(url: String, radius: Int) {
    // The crop runs before the rounding, so corners are cut on the already-cropped image; a margin
    // of 0 rounds the exact edges.
    val options = RequestOptions()
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asBitmap()
        .load(url)
        .transition(BitmapTransitionOptions.withCrossFade())
        .apply(options)
        .into(this)
}

fun ImageView.loadRoundedResource(resId: Int, radius: Int) {
    val options = RequestOptions()
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asBitmap()
        .load(resId)
        .transition(BitmapTransitionOptions.withCrossFade())
        .apply(options)
        .into(this)
}

fun ImageView.loadRoundedFile(filePath: String, radius: Int) {
    val options = RequestOptions()
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asBitmap()
        .load(File(filePath))
        .transition(BitmapTransitionOptions.withCrossFade())
        .apply(options)
        .into(this)
}

/**
 * Only the cross-fade and bitmap decoding are fixed here; caching and transforms come wholly from
 * the caller's options.
 */
fun ImageView.loadResource(resId: Int, option: RequestOptions) {
    Glide.with(context)
        .asBitmap()
        .load(resId)
        .transition(BitmapTransitionOptions.withCrossFade())
        .apply(option)
        .into(this)
}
