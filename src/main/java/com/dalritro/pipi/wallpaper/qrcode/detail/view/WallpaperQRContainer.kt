/*
 * A FrameLayout that shows a wallpaper bitmap cropped to fill the view and lays a QR-code image
 * and a button overlay over a rectangle given in bitmap pixel coordinates. computeScale derives a
 * scale and crop offsets from the view and bitmap sizes, and mapRect uses them to turn the stored
 * rectangle into view coordinates for both overlays. The wallpaper loads through Glide from a URL
 * and the QR image from a file path. Taps and the overlay's two buttons go to
 * OnQRCodeOverlayClickListener and are reported through EventTracker. All placement and load state
 * can be read or applied as a WallpaperQRContainerState, which is also bundled for instance-state
 * saving.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.Logger
import com.bumptech.glide.request.RequestOptions
import unnamed.StringCipher

class WallpaperQRContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    private val logTag: String = StringCipher.decrypt("")
	
    /**
     * Added first in init, so it draws below overlayImage and the inflated button overlay.
     */
    private val wallpaperView = createWallpaperView()
    private val overlayImage = createOverlayView()
    /**
     * scale maps bitmap pixels to view pixels; offsetX and offsetY are the bitmap pixels trimmed
     * from one side by the crop, all set by computeScale.
     */
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f

    /**
     * Held in bitmap pixel coordinates; while null, the layout steps do nothing and ACTION_UP goes
     * to the superclass.
     */
    private var qrRect: RectF? = null
    private var rotation: Float = 0f
    private var hasBitmap = false
    private var filePath: String? = null
    private var imageUrl: String? = null
    /**
     * Attached to every event sent by reportAction and reportEvent.
     */
    var materialId: String = ""

    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    interface OnQRCodeOverlayClickListener {
        fun onReplaceClick()
        fun onOverlayClick()
        fun onRecropClick()
        fun onOutsideClick()
    }

    /**
     * The setter restores geometry, then rebuilds the button overlay, then reloads the wallpaper
     * and QR image from the restored URL and path.
     */
    var viewState: WallpaperQRContainerState
        get() {
            return WallpaperQRContainerState(
                originalWallpaperWidth = this.bitmapWidth,
                originalWallpaperHeight = this.bitmapHeight,
                cropOffsetX = this.offsetX,
                cropOffsetY = this.offsetY,
                cropScale = this.scale,
                qrRect = this.qrRect,
                qrRotation = this.rotation,
                isWallpaperLoaded = this.hasBitmap,
                qrCodePath = this.filePath,
                wallpaperUrl = this.imageUrl,
                materialId = this.materialId
            )
        }
        set(wallpaperQRContainerState) {
            this.bitmapWidth = wallpaperQRContainerState.originalWallpaperWidth
            this.bitmapHeight = wallpaperQRContainerState.originalWallpaperHeight
            this.offsetX = wallpaperQRContainerState.cropOffsetX
            this.offsetY = wallpaperQRContainerState.cropOffsetY
            this.scale = wallpaperQRContainerState.cropScale
            this.qrRect = wallpaperQRContainerState.qrRect
            this.rotation = wallpaperQRContainerState.qrRotation
            this.inflateOverlay()
            this@WallpaperQRContainer.hasBitmap = wallpaperQRContainerState.isWallpaperLoaded
            this@WallpaperQRContainer.filePath = wallpaperQRContainerState.qrCodePath
            this@WallpaperQRContainer.imageUrl = wallpaperQRContainerState.wallpaperUrl
            // The wallpaper is reloaded only if it had been loaded before; when it arrives,
            // setWallpaperBitmap recomputes scale and offsets for the current view size, replacing
            // the restored values.
            if (hasBitmap && imageUrl != null) {
                setImageUrl(imageUrl!!)
            }
            if (filePath != null) {
                setFilePath(filePath!!)
            }
        }

    /**
     * Expects the Bundle built by onSaveInstanceState, holding this view's state and the
     * superclass state under two keys; any other Parcelable goes straight to the superclass.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable is Bundle) {
            val bundle = parcelable as Bundle?
            val savedState = bundle!!.getParcelable<WallpaperQRContainerState>(StringCipher.decrypt(""))
            savedState?.let { viewState = it }

            super.onRestoreInstanceState(bundle.getParcelable(StringCipher.decrypt("")))
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()
        val saveState = WallpaperQRContainerState(
            originalWallpaperWidth = this.bitmapWidth,
            originalWallpaperHeight = this.bitmapHeight,
            cropOffsetX = this.offsetX,
            cropOffsetY = this.offsetY,
            cropScale = this.scale,
            qrRect = this.qrRect,
            qrRotation = this.rotation,
            isWallpaperLoaded = this.hasBitmap,
            qrCodePath = this.filePath,
            wallpaperUrl = this.imageUrl,
            materialId = this.materialId
        )
        // Both states share one Bundle so onRestoreInstanceState can split them again.
        val bundle = Bundle()
        bundle.putParcelable(StringCipher.decrypt(""), parcelable)
        bundle.putParcelable(StringCipher.decrypt(""), saveState)
        return bundle
    }

    /**
     * Holds the replace and re-crop buttons; null until the first setQRPosition or viewState
     * assignment, and replaced by each inflateOverlay call.
     */
    private var overlayLayout: ScalableConstraintLayout? = null

    init {
        addView(wallpaperView)
        addView(overlayImage)
        materialId = ""
    }

    /**
     * The bitmap size is stored before updateLayout because computeScale divides by it.
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        this.bitmapWidth = bitmap.width.toFloat()
        this.bitmapHeight = bitmap.height.toFloat()
        hasBitmap = true
        updateLayout()
    }

    /**
     * Until a bitmap has loaded there is no bitmap size to scale from, so the layout is recomputed
     * only once one is loaded.
     */
    override fun onSizeChanged(i: Int, i2: Int, i3: Int, i4: Int) {
        super.onSizeChanged(i, i2, i3, i4)
        if (this.hasBitmap) {
            updateLayout()
        }
    }

    /**
     * ACTION_DOWN returns true so this view also gets the matching ACTION_UP. An UP inside the
     * mapped QR rectangle counts as an overlay click, anywhere else as an outside click, and both
     * consume the event even with no listener.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                return if (qrRect == null) {
                    super.onTouchEvent(motionEvent)
                } else if (mapRect(qrRect!!).contains(motionEvent.x, motionEvent.y)) {
                    onQRCodeOverlayClickListener?.onOverlayClick()
                    reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    true
                } else {
                    if (onQRCodeOverlayClickListener != null) {
                        onQRCodeOverlayClickListener!!.onOutsideClick()
                        true
                    } else {
                        true
                    }
                }
            }
            else -> return super.onTouchEvent(motionEvent)
        }
    }

    /**
     * 设置图片
     *
     * @param url 图片URL
     */
    fun setImageUrl(url: String) {
        this.imageUrl = url
        // Loading as a Bitmap into a CustomTarget gives the pixel size computeScale needs; on
        // failure the image is cleared and hasBitmap reset, so later size changes skip relayout.
        Glide.with(this.context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(drawable: Drawable?) {
                clearBitmap()
            }

            override fun onResourceReady(bitmap: Bitmap, imageTransition: Transition<in Bitmap>?) {
                setWallpaperBitmap(bitmap)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * bitmapWidth and bitmapHeight keep their last values.
     */
    private fun clearBitmap() {
        wallpaperView.setImageDrawable(null)
        hasBitmap = false
    }

    /**
     * CENTER_CROP scales the bitmap to cover the view, centred, trimming one axis, which is the
     * crop computeScale reproduces.
     */
    private fun createWallpaperView(): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Gets no layout params until layoutOverlayImage runs, and stays hidden until showOverlay.
     */
    private fun createOverlayView(): ImageView {
        return ImageView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Scale and offsets must be computed first, since both layout steps map qrRect with them.
     */
    private fun updateLayout() {
        computeScale()
        layoutOverlayImage()
        layoutOverlayView()
    }

    /**
     * Example: view 1080x1920 (ratio 0.5625) and bitmap 1000x1000 (ratio 1) take the else branch:
     * scale = 1920/1000 = 1.92, scaled width 1920, offsetX = (1920 - 1080) / 2 / 1.92 = 218.75
     * bitmap pixels, offsetY 0.
     */
    private fun computeScale() {
        val viewRatio = width.toFloat() / height
        val bitmapRatio = bitmapWidth / bitmapHeight

        // A view wider than the bitmap fits the width and trims top and bottom; otherwise it fits
        // the height and trims the sides.
        if (viewRatio > bitmapRatio) {
            scale = width / bitmapWidth
            offsetX = 0f
            offsetY = ((bitmapHeight * scale) - height) / 2f / scale
        } else {
            scale = height / bitmapHeight
            offsetX = ((bitmapWidth * scale) - width) / 2f / scale
            offsetY = 0f
        }
    }

    /**
     * Sizes overlayImage to the mapped rectangle and places it with margins; the pivot at its
     * centre makes the rotation turn it about the rectangle's centre.
     */
    private fun layoutOverlayImage() {
        qrRect?.let {
            val rect = mapRect(it)
            overlayImage.layoutParams = LayoutParams(
                rect.width().toInt(), rect.height().toInt()
            ).apply {
                leftMargin = rect.left.toInt()
                topMargin = rect.top.toInt()
            }
            overlayImage.pivotX = rect.width() / 2f
            overlayImage.pivotY = rect.height() / 2f
            overlayImage.rotation = rotation
        }
    }

    /**
     * Any earlier overlay is removed first so repeated calls leave a single copy. Inflating with
     * attachToRoot false gives layout params for this FrameLayout before the view is added on top.
     */
    private fun inflateOverlay() {
        if (this.overlayLayout != null) {
            removeView(overlayLayout)
        }
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.layout_qrcode_wp_container_replace_overlay, this, false
        )
        overlayLayout = inflate as ScalableConstraintLayout
        overlayLayout?.let { layout ->
            val tvReplace =
                layout.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode)
            val tvCrop =
                layout.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode)
            tvReplace.setOnClickListener { onReplaceButtonClick(it) }
            tvCrop.setOnClickListener { onRecropButtonClick(it) }
            addView(layout)
            Logger.log(this.logTag, StringCipher.decrypt(""))
            // Posted so it runs after the new overlay has been laid out and has a measured size.
            post {
                logOverlaySize(layout)
            }
        }
    }

    /**
     * Moves the button overlay to the mapped rectangle's top-left and scales its content by mapped
     * width over 160, so a mapped width of 320 gives scaleFactor 2. Only the margins change; width
     * and height stay as inflated.
     */
    private fun layoutOverlayView() {
        qrRect?.let {
            val rect = mapRect(qrRect!!)
            if (overlayLayout != null) {
                var layoutParams = overlayLayout!!.getLayoutParams() as LayoutParams
                layoutParams.leftMargin = rect.left.toInt()
                layoutParams.topMargin = rect.top.toInt()
                overlayLayout!!.setLayoutParams(layoutParams)
                overlayLayout!!.scaleFactor = rect.width() / 160
                Logger.log(
                    logTag,
                    StringCipher.decrypt("") + rect.width() + StringCipher.decrypt("") + overlayLayout!!.scaleFactor
                )
                overlayLayout!!.setPivotX(rect.width() / 2f)
                overlayLayout!!.setPivotY(rect.height() / 2f)
                overlayLayout!!.setRotation(rotation)
            }
            Logger.log(this.logTag, StringCipher.decrypt(""))
        }
    }


    /**
     * Copies the rectangle, subtracts the crop offsets, then multiplies by scale. With scale 1.92
     * and offsetX 218.75, a left edge of 300 maps to (300 - 218.75) * 1.92 = 156.
     */
    private fun mapRect(rectF: RectF): RectF {
        val rectF2 = RectF(rectF)
        rectF2.offset(-this.offsetX, -this.offsetY)
        rectF2.left *= this.scale
        rectF2.top *= this.scale
        rectF2.right *= this.scale
        rectF2.bottom *= this.scale
        return rectF2
    }

    /**
     * Glide decodes at the mapped rectangle's pixel size so the image fits the overlay's bounds.
     */
    private fun loadOverlayImage(path: String) {
        qrRect?.let {
            val rect = mapRect(it)

            val options: RequestOptions = RequestOptions().override(rect.width().toInt(), rect.height().toInt())
            Glide.with(this.context).load(path).apply(options).into(overlayImage)
        }
    }

    /**
     * Reports only the QR image's visibility, not the button overlay's.
     */
    fun isOverlayVisible(): Boolean {
        return this.overlayImage.visibility == VISIBLE
    }

    private fun showOverlay(path: String) {
        overlayImage.visibility = VISIBLE
        setupOverlayClick()
        loadOverlayImage(path)
    }

    private fun hideOverlayImage() {
        overlayImage.setImageDrawable(null)
        overlayImage.visibility = GONE
    }

    /**
     * A clickable child consumes its own touches, so taps on the visible QR image reach
     * onOverlayImageClick instead of this container's onTouchEvent.
     */
    private fun setupOverlayClick() {
        overlayImage.setOnClickListener { onOverlayImageClick(it) }
    }

    /**
     * Besides logging, it positions the button overlay and hides it, so the buttons stay hidden
     * until a tap on the QR image toggles them.
     */
    private fun logOverlaySize(constraintLayout: ScalableConstraintLayout) {
        layoutOverlayView()
        constraintLayout.visibility = GONE
        Logger.log(
            logTag, StringCipher.decrypt("") + overlayLayout?.width + StringCipher.decrypt("") + overlayLayout?.height
        )
    }

    /**
     * Each tap flips the button overlay between shown and hidden.
     */
    private fun onOverlayImageClick(view: View) {
        reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
        overlayLayout?.let {
            it.visibility = if (it.visibility == VISIBLE) GONE else VISIBLE
        }
    }

    private fun onReplaceButtonClick(view: View) {
        reportAction(StringCipher.decrypt(""))
        onQRCodeOverlayClickListener?.onReplaceClick()
    }

    private fun onRecropButtonClick(it: View) {
        reportAction(StringCipher.decrypt(""))
        onQRCodeOverlayClickListener?.onRecropClick()
    }

    /**
     * Description:按钮点击埋点上报
     */
    private fun reportAction(action: String) {
        // Sends a button press with the fixed event and page values, the given action and the
        // current materialId.
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.buildParams(
                StringCipher.decrypt(""), StringCipher.decrypt(""), action, StringCipher.decrypt(""), null, materialId
            )
        )
    }

    /**
     * The page value depends on whether the QR image is showing, so the same tap is reported
     * differently before and after a QR code is set.
     */
    private fun reportEvent(action: String, label: String) {
        val pageType =
            if (overlayImage.visibility == VISIBLE) StringCipher.decrypt("") else StringCipher.decrypt("")
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""), pageType, action, label, null, materialId
            )
        )
    }

    /**
     * Builds a rectangle centred on x and y: centre (500, 400) with size 200x100 gives left 400,
     * top 350, right 600, bottom 450. The button overlay is rebuilt in a posted call, which later
     * positions it through logOverlaySize.
     */
    fun setQRPosition(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        this.qrRect = RectF(
            x - width / 2, y - height / 2, x + width / 2, y + height / 2
        )
        this.rotation = rotation
        this.post {
            inflateOverlay()
            layoutOverlayImage()
        }
    }

    /**
     * The buttons are hidden first. The QR image shows only if the path is non-empty and the file
     * exists; otherwise it is cleared and hidden.
     */
    fun setFilePath(path: String) {
        overlayLayout?.visibility = GONE
        this.filePath = path
        if (path.isNotEmpty() && File(path).exists()) {
            showOverlay(path)
        } else {
            hideOverlayImage()
        }
        layoutOverlayImage()
    }

    /**
     * false leaves the overlay's visibility as it is.
     */
    fun hideOverlayLayout(z: Boolean) {
        if (z) {
            this.overlayLayout?.visibility = GONE
        }
    }
}
