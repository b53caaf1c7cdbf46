/*
 * Registers for the default accelerometer at game rate and hands the listener a copy of each
 * event's values. The registered flag keeps register from adding the listener twice and makes
 * unregister do nothing while not registered. With no sensor, register does nothing.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds the accelerometer (gravity in m/s², x and y) to a listener while registered.
 */
public class SensorHelper implements SensorEventListener {

    public interface OrientationListener {
        void onOrientationChanged(float[] values);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final OrientationListener listener;
    private boolean registered;

    public SensorHelper(Context context, OrientationListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean isAvailable() {
        return sensor != null;
    }

    public void register() {
        if (sensor != null && !registered) {
            // Keeps what registerListener returned, so a failed registration leaves the flag false
            // and a later register tries again.
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied so the listener may keep the array past this call.
        listener.onOrientationChanged(event.values.clone());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
