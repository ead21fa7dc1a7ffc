/*
 * A live wallpaper whose engine draws with OpenGL ES 2.0 through a GLSurfaceView that renders into
 * the engine's own surface. When the surface is created, the engine builds a MagicRenderer2 and
 * the view and connects them. Touch down, move and up events go to the renderer on the GL thread
 * through queueEvent. Visibility changes pause and resume that thread. Touch handling dereferences
 * surfaceView with !!, so onSurfaceCreated must run before any touch event arrives.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.MagicRenderer2

class MagicService : WallpaperService() {

    /**
     * Holds the engine from the latest onCreateEngine call; each call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {

        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer2? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer2(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView needs the client version set before setRenderer; 2 selects OpenGL ES
            // 2.0.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Down and move both send the current point, so a tap starts the same path as a drag.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // Coordinates are copied into locals because the MotionEvent may be reused after
                // this method returns, while the lambda runs later.
                val x = event.x
                val y = event.y
                // queueEvent runs the lambda on the GL thread, so the renderer's touch state is
                // changed only there.
                surfaceView!!.queueEvent { renderer?.onTouchMove(x, y) }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { renderer?.onTouchUp() }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        // GL view that draws into the wallpaper engine's surface instead of its own
        inner class MagicSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context) {}
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

            /**
             * GLSurfaceView gets its surface through getHolder, so returning the engine's holder
             * sends every frame to the wallpaper.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            var viewCache: MutableMap<Int, View> = mutableMapOf()

            fun clearViewCache() {
                viewCache.clear()
            }

            /**
             * A cache miss falls back to findViewById, and only non-null results are stored, so an
             * absent id is searched again on every call.
             */
            fun findCachedView(id: Int): View? {
                var view = viewCache[id]
                if (view == null) {
                    view = findViewById(id)
                    if (view == null) {
                        return null
                    } else {
                        viewCache[id] = view
                    }
                }

                return view
            }
        }
    }
}
