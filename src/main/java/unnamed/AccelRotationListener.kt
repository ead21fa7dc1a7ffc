package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/** The tilt from the accelerometer, where there is no gyroscope: gravity's share along the screen's axes. */
class AccelRotationListener(sensorManager: SensorManager?, context: Context) :
    MySensorEventListener(sensorManager, Sensor.TYPE_ACCELEROMETER) {

    override fun tiltOf(event: SensorEvent): FloatArray =
        floatArrayOf(-event.values[0] / SensorManager.GRAVITY_EARTH, (event.values[1] / SensorManager.GRAVITY_EARTH) - 0.6f)
}
