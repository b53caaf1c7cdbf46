/*
 * Registers for the rotation-vector sensor at game rate and passes on only events that come at
 * least one interval after the last one passed on. It turns each of those into a rotation matrix
 * and then into orientation angles. start registers and stop unregisters; with no sensor manager
 * or no such sensor, start does nothing and no angles arrive.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Orientation from the rotation-vector sensor, handed to the listener at most ratePerSecond
 * times a second as {azimuth, pitch, roll} in radians.
 */
public class PollingSensor implements SensorEventListener {

    public interface VisibilityListener {
        void onOrientationChanged(float[] angles);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final VisibilityListener listener;
    private final long intervalNanos;
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];
    private long lastTime;

    public PollingSensor(Context context, VisibilityListener listener, int ratePerSecond) {
        this.listener = listener;
        // At 30 per second the interval is 1_000_000_000 / 30 = 33_333_333 ns; a rate of 0 or less
        // counts as 1, so the division never divides by zero.
        this.intervalNanos = 1_000_000_000L / Math.max(1, ratePerSecond);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void start() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.timestamp - lastTime < intervalNanos) {
            return;
        }
        lastTime = event.timestamp;
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, angles);
        // The angles array is reused for every event, so the listener gets its own copy.
        listener.onOrientationChanged(angles.clone());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
