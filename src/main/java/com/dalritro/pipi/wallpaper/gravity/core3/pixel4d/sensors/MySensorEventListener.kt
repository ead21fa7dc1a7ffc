package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Turns a motion sensor into the tilt the gravity preview shifts its layers by: [rotation] holds x and y in
 * -1..1, eased towards the latest reading.
 */
abstract class MySensorEventListener(private val sensorManager: SensorManager?, private val sensorType: Int) :
    SensorEventListener {

    val rotation = FloatArray(2)

    fun start() {
        val sensor = sensorManager?.getDefaultSensor(sensorType) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    /** The tilt (x, y), each in -1..1, one reading of the sensor gives. */
    protected abstract fun tiltOf(event: SensorEvent): FloatArray

    override fun onSensorChanged(event: SensorEvent) {
        val tilt = tiltOf(event)
        for (i in 0..1) rotation[i] += (tilt[i].coerceIn(-1f, 1f) - rotation[i]) * 0.15f
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
