/*
 * Full-screen RelativeLayout that the user drags upward to dismiss, showing a wallpaper image from
 * its inflated layout. onTouchEvent scrolls the content to follow the finger. On release the view
 * animates back to 0, or, past dismissThreshold, animates up by its measured height, turns off
 * touch and passes 1 to dismissCallback. Both animations run through the shared Scroller:
 * smoothScrollBy starts it, and computeScroll moves scrollY each frame until it finishes.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import com.bumptech.glide.Glide
import unnamed.StringCipher

class LockView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val scroller: Scroller by lazy {
        Scroller(context)
    }

    private var downY = 0f
    private var currentY = 0f
    private var viewHeight = 0
    /**
     * Upward scroll in pixels past which a release dismisses the view.
     */
    private var dismissThreshold = 350
    var dismissCallback: Callback2<Int>? = null
    /**
     * Set to false on dismiss and never set back in this class, so all later touches are ignored.
     */
    private var touchEnabled = true

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(rootView)
    }

    private fun smoothScrollTo(x: Int, y: Int) {
        // Turns an absolute target into a delta: at scrollY 200, a target of 0 gives dy -200.
        val dx = x - scrollX
        val dy = y - scrollY
        smoothScrollBy(dx, dy)
    }

    private fun smoothScrollBy(dx: Int, dy: Int) {
        Tag.fallbackTag("${StringCipher.decrypt("")}$scrollY${StringCipher.decrypt("")}$dy ")
        scroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    /**
     * Each invalidate leads back here until the Scroller reports it is done.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when(event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val dy = currentY - downY
                // An upward drag makes dy negative, so -dy becomes a positive scrollY; for
                // example, downY 800 to 500 scrolls to 300. A downward drag is followed only while
                // the content is already scrolled up.
                if (dy < 0 || scrollY > 0) scrollTo(0, (-1 * dy).toInt())
            }
            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, viewHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(listener: Callback2<Int>?) {
        dismissCallback = listener
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val videoImg = wallPaperBean.videoImg

        findViewById<ImageView>(R.id.imgBg).post {
            Glide.with(context)
                .load(videoImg)
                .into(findViewById<ImageView>(R.id.imgBg))
        }
    }
}
