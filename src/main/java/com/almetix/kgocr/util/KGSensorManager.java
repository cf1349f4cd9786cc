/*
 * Registers one listener with up to three motion sensors at game rate and removes it from all of
 * them in one call. A sensor the device lacks is skipped, so the listener may receive events from
 * fewer than three types.
 */
package com.almetix.kgocr.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds the device's motion sensors (accelerometer, gyroscope, magnetic field) to a listener
 * while the liveness check runs.
 */
public class KGSensorManager {
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD};
    private final SensorManager sensorManager;

    public KGSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener(SensorEventListener listener) {
        for (int type : TYPES) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            // getDefaultSensor returns null when the device has no sensor of that type, so such a
            // type is skipped rather than registered.
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregisterListener(SensorEventListener listener) {
        // Removes the listener from every sensor it was registered with, whichever of the three
        // types were found.
        sensorManager.unregisterListener(listener);
    }
}
