/*
 * Runs a live wallpaper whose engine draws through a GLSurfaceView subclass using LandingRenderer
 * on OpenGL ES 2. The subclass returns the engine's surface holder, so GL output goes to the
 * wallpaper surface. Visibility changes resume or pause rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import unnamed.LandingRenderer

class LandingService : WallpaperService() {

    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        // Each call replaces the stored engine, so only the most recent one is referenced.
        engine = LandingEngine()
        return engine!!
    }


    inner class LandingEngine : Engine() {

        private var renderer: LandingRenderer? = null
        private var surfaceView: LandingSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            renderer = LandingRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext).apply {
                // GLSurfaceView needs the client version set before setRenderer, so this order
                // must stay.
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // 根据可见性控制渲染
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {
            var viewCache:MutableMap<Int, View> = mutableMapOf()
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
               // This returns the engine's holder rather than the view's own surface.
               return getSurfaceHolder()
            }

            fun clearViewCache() { viewCache.clear() }
            fun findCachedView(viewId: Int): View? {
                // getOrPut caches each id after its first lookup. A missing view returns null and
                // is not stored.
                return viewCache.getOrPut(viewId) {
                    findViewById(viewId) ?: return null
                }
            }
        }
    }
}
