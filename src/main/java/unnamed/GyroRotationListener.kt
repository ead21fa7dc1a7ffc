package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/** The tilt from the gyroscope: the turn rates are summed up and slowly drawn back to rest. */
class GyroRotationListener(sensorManager: SensorManager?, context: Context) :
    MySensorEventListener(sensorManager, Sensor.TYPE_GYROSCOPE) {

    private val angle = FloatArray(2)
    private var last = 0L

    override fun tiltOf(event: SensorEvent): FloatArray {
        val dt = if (last == 0L) 0f else (event.timestamp - last) / 1_000_000_000f
        last = event.timestamp
        angle[0] = (angle[0] + event.values[1] * dt) * 0.98f
        angle[1] = (angle[1] + event.values[0] * dt) * 0.98f
        return floatArrayOf(angle[0] / 0.6f, angle[1] / 0.6f)
    }
}
