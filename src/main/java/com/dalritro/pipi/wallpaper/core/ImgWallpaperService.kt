/*
 * Runs a live wallpaper that draws one stored picture, scaled to cover the screen. The companion
 * saves the picture's WallPaperBean as JSON in SharedPreferences. If this service is already the
 * active live wallpaper, it restarts the service with a marker extra. Otherwise it opens a system
 * activity carrying this service's ComponentName. onStartCommand sees the marker and makes the
 * current engine reload, and the engine reads the saved bean, builds a screen-wide bitmap and
 * draws it on its surface. The same draw also runs whenever a surface is created.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.FullScreenAdLifecycle
import unnamed.RefreshEvent
import unnamed.StringCipher
import java.io.File

class ImgWallpaperService : WallpaperService() {

    companion object WallpaperStore {

        // 设置动态壁纸的请求码
        const val REQUEST_CODE = 100

        /* 以下为保存壁纸数据的基本操作 */
        // 保存数据
        private fun saveWallpaper(dynamicWallpaper: WallPaperBean) {
            val json = GsonUtils.toJson(dynamicWallpaper)
            // Overwrites any earlier picture, so only the latest applied wallpaper is kept.
            SPUtils.getInstance().put(StringCipher.decrypt(""), json)
        }

        // 获取数据
        private fun loadWallpaper(): WallPaperBean? {
            // Any parse failure gives null, which loadBitmap treats as nothing to draw.
            try {
                val json = SPUtils.getInstance().getString(StringCipher.decrypt(""))
                return GsonUtils.fromJson(json, WallPaperBean::class.java)
            } catch (e: Exception) {

            }
            return null
        }

        /* 以下为应用图片壁纸的操作 */
        // 通知系统应用更改
        fun applyWallpaper(activity: Activity, dynamicWallpaper: WallPaperBean) {
            // 保存图片壁纸数据
            saveWallpaper(dynamicWallpaper)
            // 应用到桌面背景
            if (isLiveWallpaperActive(activity)) {
                // 当前应用为活动墙纸服务，再次设置壁纸时不会弹出系统对话框，直接刷新壁纸
                startWallpaperService(activity)
            } else {
                // 当前应用不是活动墙纸服务，跳转系统页面，弹出系统Dialog设置壁纸
                val intent = Intent(StringCipher.decrypt(""))
                intent.putExtra(
                    StringCipher.decrypt(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                FullScreenAdLifecycle.enableSkipNextAd()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        // 当前应用是否为活动的壁纸服务
        fun isLiveWallpaperActive(context: Context?): Boolean {
            val wallpaperManager: WallpaperManager? = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val info = wallpaperManager.wallpaperInfo
                if (info != null) {
                    // Both the class name and the package must match, ignoring case. A null
                    // context or no live wallpaper (info is null) gives false.
                    if (context != null
                            && ImgWallpaperService::class.java.name.equals(
                                    info.serviceName, true)
                            && context.packageName.equals(
                                    info.packageName, true)) {
                        return true
                    }
                }
            }
            return false
        }

        // 刷新壁纸
        private fun startWallpaperService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            // This extra pair is exactly what onStartCommand compares before reloading.
            intent.putExtra(
                StringCipher.decrypt(""),
                StringCipher.decrypt(
                    ""
                )
            )
            context.startService(intent)
        }
    }

    /**
     * Holds only the most recently created engine, and onStartCommand reloads only that one.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        engine = WallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 如果从APP内部进行的刷新操作
        if (intent != null && engine != null) {
            // Intents without the matching extra are passed on without a reload.
            if (TextUtils.equals(
                            intent.getStringExtra(
                                    StringCipher.decrypt("")),
                                    StringCipher.decrypt(""))) {

                engine?.reloadWallpaper()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {

        /**
         * 加载壁纸图片
         */
        private fun loadBitmap(): Bitmap? {
            return try {
                val wallpaper = loadWallpaper() ?: return null
                // Type 0 is a file path and type 1 a URI string. A missing bean path gives type 0
                // with an empty path, and any other type gives an empty File, so all of these fail
                // the exists check.
                val type = wallpaper.localPathBean?.type ?: 0
                val path = wallpaper.localPathBean?.path ?: ""
                val file = when (type) {
                    0 -> File(path)
                    1 -> UriUtils.uri2File(Uri.parse(path))
                    else -> File("")
                }
                if (!file.exists()) return null
                // If decoding yields null, the width access below throws, and the catch returns
                // null.
                var bitmap = BitmapFactory.decodeFile(file.path)
                val bitWidth = bitmap.width
                val bitHeight = bitmap.height
                val scW = ScreenUtils.getScreenWidth()
                val scH = ScreenUtils.getScreenHeight()
                var scaleFactor: Float
                var dx = 0F
                // This takes the larger scale, so the image covers the screen. For a 1080x2340
                // screen and a 1000x1000 image, 1.08 is not greater than 2.34, so the scale is
                // 2.34.
                if (scW / bitWidth.toFloat() > scH / bitHeight.toFloat()) {
                    scaleFactor = scW / bitWidth.toFloat()
                } else {
                    scaleFactor = scH / bitHeight.toFloat()
                    // Centers horizontally. In that example dx = (1000*2.34 - 1080)/2 = 630, so
                    // 630px are cut on each side.
                    dx = (bitWidth * scaleFactor - scW) / 2
                }
                val matrix = Matrix()
                matrix.postScale(scaleFactor, scaleFactor)
                matrix.postTranslate(-dx, 0F)
                // The width is always the screen width. For a 500x4000 image the scale is 2.16,
                // which gives a 1080x8640 bitmap with dx 0.
                val scaled = Bitmap.createBitmap(scW, Math.round(bitHeight * scaleFactor), Bitmap.Config.ARGB_8888)
                Canvas(scaled).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
                bitmap = scaled
                bitmap
            } catch (e: Exception) {
                null
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) return
            val bitmap = loadBitmap()
            if (bitmap != null) {
                val canvas = holder.lockCanvas()
                // Drawn at the top-left, so any height beyond the screen is cut at the bottom.
                canvas.drawBitmap(bitmap, 0F, 0F, Paint())
                holder.unlockCanvasAndPost(canvas)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        // 重新渲染壁纸
        fun reloadWallpaper() {
            // There is nothing to draw into before a surface exists.
            if (this.surfaceHolder == null) return

            val bitmap = loadBitmap()
            if (bitmap != null) {
                val canvas = this@WallpaperEngine.surfaceHolder.lockCanvas()
                canvas.drawBitmap(bitmap, 0F, 0F, Paint())
                this@WallpaperEngine.surfaceHolder.unlockCanvasAndPost(canvas)
                // RefreshEvent is posted only after a successful redraw. If the bitmap fails to
                // load, nothing is posted.
                EventBus.getDefault().post(RefreshEvent())
            }
        }
    }
}
