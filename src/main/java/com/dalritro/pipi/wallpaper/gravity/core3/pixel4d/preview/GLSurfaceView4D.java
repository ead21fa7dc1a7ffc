/*
 * A GLSurfaceView that draws through a Renderer4D on an OpenGL ES 2 context, producing frames only
 * on request. A Timer calls requestRender at the interval from FrameTiming. The renderer starts
 * that timer through the RenderHost callback resumeRendering, and pause, detach, hiding, surface
 * change and surface destruction each stop it. At construction the view attaches a rotation sensor
 * listener to the renderer: a gyroscope listener when the device has a gyroscope, an accelerometer
 * listener otherwise, or none.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FrameTiming;
import unnamed.GyroRotationListener;
import unnamed.AccelRotationListener;
import unnamed.RendererSetup;
import unnamed.Renderer4D;
import unnamed.SensorChecker;
import unnamed.StringCipher;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.RenderHost {
    private final Renderer4D renderer;

    /**
     * Null whenever no frames are being requested; scheduleRender keeps at most one live timer.
     */
    private Timer renderTimer;

    private MySensorEventListener sensorListener = null;

    private SurfaceHolder surfaceHolder;

    public GLSurfaceView4D(Context context, ThemesListObject object, RendererSetup.RenderConfig config) {
        super(context);
        // GLSurfaceView requires the client version to be set before setRenderer, and the render
        // mode to be set after it.
        setEGLContextClientVersion(2);
        this.renderer = new Renderer4D(context, config);
        renderer.setHost(this);
        setRenderer(this.renderer);
        // Frames are drawn only when requestRender is called, which leaves the timer to set the
        // frame rate.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        registerSensors();
    }

    /**
     * The first part stops any existing listener and detaches it from the renderer, ignoring
     * errors, so the method can run again without two listeners feeding the renderer.
     */
    private void registerSensors() {
        if (!(this.sensorListener == null)) {
            try {
                this.sensorListener.stop();
                this.sensorListener = null;
            } catch (Exception unused) {
            }
        }

        try {
            if (!(this.renderer == null)) {
                this.renderer.setSensorListener(null);
            }
        } catch (Exception unused2) {

        }
        SensorChecker sensorChecker = new SensorChecker((SensorManager) getContext().getSystemService(StringCipher.decrypt("")));

        // The gyroscope is checked before the accelerometer. When the device has neither sensor,
        // the renderer keeps the null listener set above.
        if (sensorChecker.hasGyroscope()) {
            this.sensorListener = new GyroRotationListener((SensorManager) getContext().getSystemService(StringCipher.decrypt("")), getContext());
            if (!(this.sensorListener == null || this.renderer == null)) {
                try {
                    // The listener is started before the renderer gets it. If start throws, the
                    // renderer keeps no listener, while the field still holds the new object.
                    this.sensorListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (sensorChecker.hasAccelerometer()) {
            this.sensorListener = new AccelRotationListener((SensorManager) getContext().getSystemService(StringCipher.decrypt("")), getContext());
            if (!(this.sensorListener == null || this.renderer == null)) {
                try {
                    this.sensorListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    // 1 only stops the render timer; any other value restarts it at the configured frame rate.
    private void scheduleRender(int i) {
        // Cancelling the old timer first keeps two timers from requesting frames at the same time.
        if (!(this.renderTimer == null)) {
            this.renderTimer.cancel();
            this.renderTimer = null;
        }
        if (i != 1) {
            Timer timer = new Timer();
            this.renderTimer = timer;
            // Starts with no delay, so the first frame is requested at once. The period comes from
            // getFrameCost and must be positive, because scheduleAtFixedRate rejects a period of
            // zero or less.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    GLSurfaceView4D.this.requestRender();
                }
            }, 0, FrameTiming.INSTANCE.getFrameCost());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        scheduleRender(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        scheduleRender(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The timer is not restarted here; frames resume only when the renderer calls
        // resumeRendering.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == INVISIBLE || visibility == GONE) {
            scheduleRender(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stops frame requests while the surface is reconfigured; the renderer is left to restart
        // them through resumeRendering.
        scheduleRender(1);
        super.surfaceChanged(holder, format, width, height);
        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.decrypt(""));
        sb.append(width);
        sb.append(StringCipher.decrypt(""));
        sb.append(height);
        sb.toString();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer is stopped before the renderer releases its resources, so no further frames
        // are requested from a released renderer.
        scheduleRender(1);
        if (!(this.renderer == null)) {
            this.renderer.release();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    public void resumeRendering() {
        scheduleRender(0);
    }

    /**
     * Uses the holder stored by surfaceCreated; if that has not run yet, null is passed on to
     * surfaceDestroyed.
     */
    public void destroySurface() {
        surfaceDestroyed(this.surfaceHolder);
    }
}
