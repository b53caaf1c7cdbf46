/*
 * Registers for the platform gravity sensor and forwards each gravity reading to one
 * OnGravityChangedListener. startListening and stopListening are guarded by the listening flag, so
 * repeated calls in the same direction do nothing. Each event is copied into one shared
 * three-element array, which is passed on directly.
 */
package com.lib.parallax.wallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class GravitySensorListener implements SensorEventListener {
    private boolean listening = false;
    /**
     * Reused for every event. Receivers get this same array, overwritten by the next reading, not
     * a copy.
     */
    private float[] gravity= new float[3];
    private OnGravityChangedListener listener;
    private Sensor gravitySensor;
    private SensorManager sensorManager;

    public interface OnGravityChangedListener {
        public void onGravityChanged(float[] gravities);
    }

    public GravitySensorListener(Context context, OnGravityChangedListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no gravity sensor. The toast only informs the user, and
        // construction still completes.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        // If device has no gravity sensor then show message
        if (gravitySensor == null) {
            Toast.makeText(context, "Sorry! This device does not support gravity Sensor.", Toast.LENGTH_LONG).show();
        }
    }

    public void startListening() {
        if (listening) {
            return;
        }
        // SENSOR_DELAY_GAME gives a faster update rate than the default delay.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        listening = true;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        sensorManager.unregisterListener(this);
        listening = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Checks the type so only gravity readings reach the listener.
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            this.gravity[0] = event.values[0];
            this.gravity[1] = event.values[1];
            this.gravity[2] = event.values[2];

            listener.onGravityChanged(this.gravity);
        }
    }
}
