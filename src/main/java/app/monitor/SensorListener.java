package app.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Writes the latest reading of each sensor into host.extras under a readable name. Every event
 * replaces the previous entry for that sensor.
 */
public final class SensorListener implements SensorEventListener {
    public final SensorCollector host;

    public SensorListener(SensorCollector host) {
        this.host = host;
    }

    /**
     * Maps Android Sensor.TYPE_* constants to names. Unlisted types become "sensor_<type>", e.g.
     * 30 gives "sensor_30".
     */
    public static String sensorName(int type) {
        switch (type) {
            case 1: return "accelerometer";
            case 2: return "magneticField";
            case 4: return "gyroscope";
            case 5: return "light";
            case 6: return "pressure";
            case 8: return "proximity";
            case 9: return "gravity";
            case 10: return "linearAcceleration";
            case 11: return "rotationVector";
            case 12: return "relativeHumidity";
            case 13: return "ambientTemperature";
            case 14: return "magneticFieldUncalibrated";
            case 15: return "gameRotationVector";
            case 16: return "gyroscopeUncalibrated";
            case 17: return "significantMotion";
            case 18: return "stepDetector";
            case 19: return "stepCounter";
            case 20: return "geomagneticRotationVector";
            case 21: return "heartRate";
            case 22: return "tiltDetector";
            default: return "sensor_" + type;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String name = sensorName(event.sensor.getType());
        if (name.length() == 0) {
            return;
        }

        switch (event.sensor.getType()) {
            case 1:
            case 2:
            case 4:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            // Three-axis types; event.values must hold at least three entries here.
            case 20: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("x", event.values[0]),
                        TuplesKt.to("y", event.values[1]),
                        TuplesKt.to("z", event.values[2]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 5: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("lux", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 6: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("value", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            // isNear is true when the reading is below the sensor's maximum range, e.g. 0.0 with
            // range 5.0 is near, while 5.0 is not.
            case 8: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("distance", event.values[0]),
                        TuplesKt.to("maxRange", event.sensor.getMaximumRange()),
                        TuplesKt.to("isNear", event.values[0] < event.sensor.getMaximumRange()),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 12: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("percent", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 13: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("celsius", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            // A positive first value counts as detected.
            case 17: {
                this.host.extras.put(name, MapsKt.mapOf(TuplesKt.to("detected", event.values[0] > 0.0f)));
                break;
            }
            case 18: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("detected", event.values[0] > 0.0f),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            // The count arrives as a float and is truncated to a whole number, e.g. 1234.0 becomes
            // 1234.
            case 19: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("steps", (long)event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 21: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("bpm", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case 22: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("isTilted", event.values[0] > 0.0f),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            default: {
                // 未知传感器保存原始数值列表
                float[] values = event.values;
                this.host.extras.put(name, ArraysKt.toList(values));
                break;
            }
        }
    }

    /**
     * Only updates an existing map entry. Raw value lists from unlisted sensors, and sensors with
     * no reading yet, are left unchanged.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        String name = sensorName(sensor.getType());
        if (name.length() == 0) {
            return;
        }
        Object current = this.host.extras.get(name);
        Map sensorData = null;
        if (TypeIntrinsics.isMutableMap(current)) {
            sensorData = (Map)current;
        }

        if (sensorData != null) {
            sensorData.put("accuracy", accuracy);
        }
    }
}
