/*
 * Counts steps from accelerometer events by edge detection: the above flag is set on a rise over
 * STEP_THRESHOLD and cleared only once the magnitude drops below it, while lastStepTime enforces
 * the minimum interval. Each counted step calls the registered listener.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * A step detector on the accelerometer: a step is a rise of the acceleration magnitude above a
 * threshold, at least a quarter second after the previous step.
 */
public class AccelerometerListener implements SensorEventListener {

    /**
     * In m/s², so gravity alone at rest, about 9.8, stays below it.
     */
    private static final float STEP_THRESHOLD = 11.5f;
    /**
     * Nanoseconds, the unit of SensorEvent.timestamp.
     */
    private static final long MIN_STEP_INTERVAL_NS = 250_000_000L;

    public interface OnSensorChangeListener {
        void onStep();
    }

    private OnSensorChangeListener listener;
    private boolean above;
    private long lastStepTime;

    public AccelerometerListener(Context context) {
    }

    public void setOnSensorChangeListener(OnSensorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (magnitude > STEP_THRESHOLD && !above) {
            above = true;
            // A rise 0.2 s after the last step sets above but neither counts nor moves
            // lastStepTime; a rise with no listener set is not recorded either.
            if (event.timestamp - lastStepTime >= MIN_STEP_INTERVAL_NS && listener != null) {
                lastStepTime = event.timestamp;
                listener.onStep();
            }
        } else if (magnitude < STEP_THRESHOLD) {
            above = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
