/*
 * Keeps the first value of the latest light sensor event in lightLevel, which stays 0 until an
 * event arrives.
 */
package com.velvodor.fenster.hdr

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class LightSensorHelper(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * getDefaultSensor returns null on devices that have no light sensor.
     */
    private val lightSensor =
        sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
   // fetch data from sensor(light)
    var lightLevel: Float = 0f
        private set

    override fun onSensorChanged(event: SensorEvent) {
        lightLevel = event.values[0]

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
