/*
 * Base class for app widget views. Each subclass supplies a layout, a grid span, an update
 * interval and two update steps. This class holds the single RemoteViews built from that layout
 * and pushes it to AppWidgetManager under the widget's id. Callers fill the views through
 * updateViews or updateContent, and updateWidget then sends the current RemoteViews. Glide loads
 * images asynchronously, so a bitmap lands in the views later and triggers its own push, and only
 * if its byte size stays under a screen-based limit. Helpers also set text colors, render a View
 * into a bitmap and build a click intent for MyWidgetAct.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import unnamed.StringCipher
import com.bumptech.glide.request.transition.Transition

abstract class BaseRemoteViews(var context: Context, var widget: WidgetBean) {
    /**
     * Read-only alias of widget, so reassigning widget changes what it returns.
     */
    val widgetBean: WidgetBean get() = widget

    abstract fun createRemoteViews(): RemoteViews //创建RemoteViews对象，子类需实现创建特定布局或内容的RemoteViews实例

    abstract fun spanX(): Int

    abstract fun spanY(): Int

    abstract fun updateInterval(): Int

    abstract fun updateContent()

    open fun usesCustomLayout(): Boolean = false // 默认返回 false

    /**
     * Compares the bitmap's allocated bytes with a share of a screen-sized budget: screen width ×
     * height × 4 × 1.5, divided by screenPrercent. On a 1080×2340 screen the budget is 15,163,200,
     * and with screenPrercent 3 the limit is 5,054,400. A 1000×1000 ARGB_8888 bitmap (4,000,000
     * bytes) passes that limit. The test is strict and the division is done in floating point.
     */
    private fun isBitmapWithinLimit(image: Bitmap, screenPrercent:Int): Boolean {

        // 屏幕宽度 * 高度 * 4 * 1.5
        val value = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 *1.5


        val itemByteCount=image.allocationByteCount

        val itemShouldByteCount = value/screenPrercent
        val isin= itemByteCount<itemShouldByteCount
        Tag.logTagged("${StringCipher.decrypt("")}$value${StringCipher.decrypt("")}$itemByteCount${StringCipher.decrypt("")}$itemShouldByteCount${StringCipher.decrypt("")}$isin")
        return  isin
    }


    /**
     * Built on first access to remoteViews, so every set call and every updateWidget push works on
     * the same object for the lifetime of this instance.
     */
    private val remoteViewsLazy: Lazy<RemoteViews> = lazy {
        createRemoteViews()
    }


    val remoteViews: RemoteViews
        get() = remoteViewsLazy.value


    abstract fun updateViews()

    /**
     * Measures the view at exactly width × height, lays it out at the origin, and draws it onto a
     * new ARGB_8888 bitmap of the same size, which takes width × height × 4 bytes. Layout has to
     * follow measure because the view draws within its laid-out bounds.
     */
    fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)  // 创建位图，尺寸可根据实际情况调整
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    companion object {
        /**
         * Time units counted in seconds: minuteUnit is 60, hourUnit 3600 and dayUnit 86400. The
         * derived values are computed once at class initialisation, so reassigning secondUnit
         * later leaves them unchanged.
         */
        var secondUnit = 1
        var minuteUnit = 60 * secondUnit
        var hourUnit = 60 * minuteUnit
        var dayUnit = 24 * hourUnit
    }


    /**
     * 更新视图，包括更新内容和更新控件
     */
    fun refresh() {
        // Content is written first and then pushed, so the widget shows the values just set.
        updateContent()
        updateWidget()
    }

    /**
     * 加载图片，将图片加载到指定的视图中
     * 图片大小超出限制时不做处理
     * @param imgPath 图片的路径
     */
    fun loadImage(imgPath: String?, viewId: Int,sc: Int = 1) {
        // A null path does nothing. The bitmap arrives asynchronously, and one over the size limit
        // is dropped without touching the view. Any exception thrown while starting the load is
        // swallowed, so the view keeps what it showed before.
        if (imgPath != null)
            try {
                Glide.with(context.applicationContext)
                    .asBitmap().load(imgPath).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if (isBitmapWithinLimit(resource,sc)){
                                remoteViews.setImageViewBitmap(viewId, resource)
                                updateWidget()
                            }
                        }

                        // Nothing to release here, because the bitmap is copied into RemoteViews
                        // rather than shown in a live view.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } catch (e: Exception) {

            }

    }

    /**
     * 设置文本颜色或忽略错误
     *
     * 此方法尝试为远程视图中的指定文本视图设置颜色如果颜色值格式不正确，将忽略设置操作
     * 主要用于在不确定颜色值是否有效时，避免异常中断
     *
     * @param tvId 文本视图的ID，用于指定要设置颜色的文本视图
     * @param colorAttr 颜色的属性值字符串，用于解析并设置文本颜色
     */
    fun setTextColorOrIgnore(tvId: Int, colorAttr: String?) {
        try {
            // Null or empty strings are skipped. A string Color.parseColor rejects throws and is
            // caught, so the text keeps its current color.
            if (!TextUtils.isEmpty(colorAttr))
            // 尝试解析颜色值并设置文本颜色
                remoteViews.setTextColor(tvId, Color.parseColor(colorAttr))
        } catch (e: Exception) {
            // 如果颜色值格式不正确，忽略异常
        }
    }

    /**
     * Unlike refresh, this also reruns updateViews first. A subclass whose updateViews pushes on
     * its own therefore causes more than one updateWidget call here.
     */
    fun refreshAll() {
        updateViews()
        updateContent()
        updateWidget()
    }

    // 加载网络图片并提供失败时的默认处理
    fun loadImageWithFallback(url: String?, viewId: Int,sc: Int = 1,failBlock: () -> Unit) {
      try{
          // Every failure path ends in failBlock: a null url, a bitmap over the limit, a Glide
          // load failure, or an exception while starting the load. This method does not call
          // updateWidget after failBlock, so whatever the block changes is shown only at a later
          // push.
          url?.let {
              Glide.with(context.applicationContext).asBitmap()
                  .load(it)
                  .into(object : CustomTarget<Bitmap>() {
                      override fun onResourceReady(
                          resource: Bitmap,
                          transition: Transition<in Bitmap>?
                      ) {
                          if (isBitmapWithinLimit(resource,sc)) {
                              remoteViews.setImageViewBitmap(viewId, resource)
                              updateWidget()
                          } else {
                              failBlock()
                          }
                      }

                      override fun onLoadFailed(errorDrawable: Drawable?) {
                          super.onLoadFailed(errorDrawable)
                          failBlock()

                      }

                      override fun onLoadCleared(placeholder: Drawable?) {}
                  })
          } ?: failBlock()


      }catch (e: Exception){
          failBlock()
      }

    }



    /**
     * 创建一个PendingIntent，用于启动MyWidgetAct活动
     * 意图中携带小部件ID以及传入的两个索引
     *
     *
     * @param activeIndex 活跃索引
     * @param finalIndex 最终索引
     * @return 返回一个配置好的PendingIntent，用于启动MyWidgetAct活动
     */
    fun createPendingIntent(activeIndex: Int, finalIndex: Int): PendingIntent {
        // 创建意图，用于启动MyWidgetAct，并传递一系列额外的数据
        val intent = Intent(context, MyWidgetAct::class.java).also {
            // 传递小部件ID
            it.putExtra(StringCipher.decrypt(""), widget.appWidgetId)
            // 传递活跃索引
            it.putExtra(StringCipher.decrypt(""), activeIndex)
            // 传递最终索引
            it.putExtra(StringCipher.decrypt(""), finalIndex)
            // 添加意图标志，以新任务方式启动活动
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // 创建PendingIntent，以小部件ID + 1000作为请求码
        val pendingIntent = PendingIntent.getActivity(
            context,
            widget.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The request code is the widget id plus 1000 (widget 7 gives 1007), so each widget keeps
        // its own PendingIntent. FLAG_UPDATE_CURRENT rewrites the index extras on every call.
        return pendingIntent
    }


    /**
     * 更新小部件
     * 该方法使用AppWidgetManager来更新指定的小部件的内容
     * 它通过获取小部件的ID，并使用最新的远程视图更新小部件的显示
     *
     *
     */
    fun updateWidget() {
        Tag.logTagged("${StringCipher.decrypt("")}${widget.appWidgetId}")
        // Sends the whole current RemoteViews for this widget id, so every set call made before
        // this point is included.
        AppWidgetManager.getInstance(context).updateAppWidget(widget.appWidgetId, remoteViews)
    }

}
