/*
 * Measures and lays out its children at a fixed widget size, yet reports the size its parent
 * offers. At draw time it scales the canvas so that the fixed-size content fills the real bounds.
 * The widget size comes from a forced size when one is set, else from WidgetSizeHelper for the
 * current category. dispatchDraw stores the scale factors and dispatchTouchEvent divides touch
 * coordinates by them, so touches before the first draw use the initial factor of 1. A force flag
 * makes the layout decline touches altogether.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.StringCipher
import unnamed.WidgetSizeHelper

/**
 * 为widget配置 缩放布局
 * 绘制时按 widget 尺寸对画布进行缩放
 * @property category String 设置缩放布局的类型
 * @property forceInterceptTouchEvent Boolean 强制windowWidget不参与点击事件
 * @property onWindowVisibilityChangedListener OnWindowVisibilityChangedListener? window显示listener
 * @property scaleX Float 缩放布局控件X Y缩放系数
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Filled lazily by findCachedView and emptied only by clearViewCache, so entries outlive
     * removed or replaced children.
     */
    var viewCache = mutableMapOf<Int, View>()

    private var category: String = StringCipher.decrypt("")

    private var forceInterceptTouchEvent = false

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    private var scaleX = 1.0f
    private var scaleY = 1.0f

    private val widgetSize: IntArray
        get() {
            // Read fresh on each access; index 0 is the width and index 1 is the height.
            return forcedWidgetSize ?: WidgetSizeHelper.getPaddingDimensFor(context, category)
        }
    private var forcedWidgetSize: IntArray? = null

    fun setCategory(category: String) {
        this.category = category
        // Dropping the forced size lets the category lookup take effect again.
        forcedWidgetSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = widgetSize
        if (canvas == null) return

        // Example: a 200x100 view with a 400x200 widget size gives 0.5 on both axes.
        this.scaleX = width * 1f / widgetSize[0]
        this.scaleY = height * 1f / widgetSize[1]

        canvas.apply {
            // The save/restore pair keeps the scale confined to the children's drawing.
            save()
            scale(scaleX, scaleY)
        }

        super.dispatchDraw(canvas)

        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        // Returning false declines the event, so no child receives it.
        if (forceInterceptTouchEvent) return false
        // Maps a view-space point to child space with the factors from the last draw: at scale
        // 0.5, (100, 50) becomes (200, 100).
        val x = ev.x / scaleX//点击点在控件内的坐标除以缩放比
        val y = ev.y / scaleY
        // The copy leaves the caller's event unchanged and is recycled once the children have
        // handled it.
        val copy = MotionEvent.obtain(ev)//复制事件，不修改原始ev的坐标
        copy.setLocation(x, y)
        val ret = super.dispatchTouchEvent(copy)
        copy.recycle()
        return ret
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val widgetSize = widgetSize
        // Children get a box of exactly the widget size from the top-left corner; r and b are
        // ignored.
        super.onLayout(
            changed,
            l,
            t,
            l + widgetSize[0],
            t + widgetSize[1]
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = widgetSize
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Children are measured exactly at the widget size, while the layout itself then reports
        // the sizes from the parent's specs, ignoring their mode; canvas scaling bridges the two.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widgetSize[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(widgetSize[1], MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The listener hears about each change after the framework has handled it.
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setForceWidgetSize(size: IntArray) {
        // Resets category to its initial value; the forced size then wins in the widget size
        // getter until setCategory is called.
        this.category = StringCipher.decrypt("")
        forcedWidgetSize = size
    }

    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Only found views are stored, so a missing id is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
