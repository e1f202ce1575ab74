/*
 * Samples the default accelerometer and measures how much its readings change. Each event's
 * magnitude is the sum of the absolute axis values. From the second event on, the absolute
 * difference from the previous magnitude is added to sum. After 30 events, the sampler unregisters
 * itself, records the average change and the count through SdkConfig, and sends empty message 0 to
 * the service's handler.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lormero.sdk.MobileSdkService;

public class SensorSampler implements SensorEventListener {
    public MobileSdkService service = null;
    public SensorManager sensorManager = null;
    public Sensor sensor = null;
    public float sum = 0.0F;
    public float lastValue = 0.0F;
    public int sampleCount = 0;
    public boolean active = false;

    public SensorSampler(MobileSdkService sdkService) {
        service = sdkService;
        // getDefaultSensor returns null on a device without an accelerometer.
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * synchronized on this, so updates to the counters from different events cannot interleave.
     */
    public synchronized void onSensorChanged(SensorEvent sensorEvent) {
        float sumDelta = 0.0F;
        float[] values = sensorEvent.values;
        if (values == null) {
            return;
        }
        try {
            for (float valVector : values) {
                sumDelta += Math.abs(valVector);
            }

            // The first event only sets lastValue, since there is no earlier reading to compare
            // against.
            if (this.sampleCount != 0) {
                this.sum += Math.abs(this.lastValue - sumDelta);
            }

            this.lastValue = sumDelta;
            this.sampleCount++;
            if (this.sampleCount >= 30) {
                this.active = false;
                this.sensorManager.unregisterListener(this);
                // The sum is divided by every sample, including the first, which added nothing.
                // For example, a sum of 6 over 30 samples records 0.2.
                sumDelta = this.sampleCount != 0 ? this.sum / (float) this.sampleCount : -1.0F;
                SdkConfig.record(sumDelta, this.sampleCount);
                service.eventHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown; the fields keep whatever values they had
            // reached.
            GibLogger.errorWithThrowable("SensorChecker", "onSensorChanged", e);
        }
    }

    /**
     * Accuracy changes do not affect sampling.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
