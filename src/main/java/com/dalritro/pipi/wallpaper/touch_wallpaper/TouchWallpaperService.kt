/*
 * A live wallpaper service whose engine renders through an OpenGL ES 2 GLSurfaceView that draws on
 * the engine's own surface holder. Each surface creation builds a new TouchWallpaperRenderer and
 * view. Touch down, move and up are forwarded to the renderer on the GL thread, and visibility
 * changes pause or resume rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    private var engine: MagicEngine? = null
    override fun onCreateEngine(): Engine {
        return MagicEngine().also {
            engine = it
        }
    }

    inner class MagicEngine : Engine() {
        private var surfaceView : TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(this@TouchWallpaperService.applicationContext,TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(this@TouchWallpaperService.applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which also
            // starts the render thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)

            if(motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE){
                // The coordinates are copied into locals so the queued lambda does not depend on
                // the MotionEvent after this callback returns.
                val x = motionEvent.x
                val y = motionEvent.y
                // queueEvent runs the renderer call on the GL thread. Exceptions there are caught
                // so a failing touch update does not end that thread.
                surfaceView!!.queueEvent {
                    try {
                        renderer?.onTouchMove(x,y)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else if(motionEvent.action == MotionEvent.ACTION_UP){
                surfaceView!!.queueEvent {
                    renderer?.onTouchRelease()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // onPause stops the GL thread from drawing while the wallpaper is hidden, and onResume
            // restarts it.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draws on the wallpaper engine's surface instead of a window surface
            override fun getHolder(): SurfaceHolder {
                return super@MagicEngine.getSurfaceHolder()
            }
        }
    }
}
