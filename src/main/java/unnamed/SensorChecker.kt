/*
 * Reports whether the device has a default gyroscope or accelerometer; a null sensor manager makes
 * both checks answer false.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorManager

/** Which motion sensors the phone has. */
class SensorChecker(private val sensorManager: SensorManager?) {
    fun hasGyroscope(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null

    fun hasAccelerometer(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
}
