/*
 * Live wallpaper service whose engine draws through a GLSurfaceView bound to the engine's own
 * surface, with CameraRenderer doing the drawing. The engine builds the view and renderer when its
 * surface is created, then pauses or resumes them as visibility changes outside preview. The
 * newest engine is held in a field.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringCipher

/**
 * 透明壁纸服务
 */
class TransparentWallpaperService2 : WallpaperService() {

    override fun onCreate() {
        super.onCreate()
        Tag.logIfEnabled(StringCipher.decrypt(""))
    }

     inner class CameraEngine : Engine() {
        private var glView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        /**
         * 如果服务需要监听屏幕 Surface 何时被创建或销毁并做相应处理，可以重写此函数
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            // A fresh view and renderer are built on every surface creation. The ES 2.0 version
            // must be set before setRenderer, which starts the GL thread.
            super.onSurfaceCreated(holder)


            // 创建 GLSurfaceView
            glView = CameraeEngineView(applicationContext)
            // 指定要使用的 OpenGL ES 版本
            glView!!.setEGLContextClientVersion(2)
            // 创建渲染器
            renderer = CameraRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        /**
         * 如果服务需要监听壁纸可见性变化并做相应处理，可以重写此函数
         */
        override fun onVisibilityChanged(visible: Boolean) {
            // 预览时不做处理
            if (glView != null && !isPreview) {
                // Changes are ignored in preview or before a surface exists. Hiding releases the
                // renderer and then pauses the view, while showing only resumes the view.
                if (visible) {
                    // 恢复透明壁纸
                    glView?.onResume()
                } else {
                    // 暂停透明壁纸
                    renderer?.release()
                    glView?.onPause()
                }
            }

        }

        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
                // Returning the engine's holder makes the GLSurfaceView render into the wallpaper
                // surface instead of one of its own.
                return this@CameraEngine.getSurfaceHolder()
            }
        }
    }

    private var engine: CameraEngine? = null
    /**
     * Each call creates a new engine and overwrites the field, so only the latest one stays
     * referenced.
     */
    override fun onCreateEngine(): Engine {
        Tag.logIfEnabled(StringCipher.decrypt(""))
        engine = CameraEngine()
        return engine!!
    }
}
