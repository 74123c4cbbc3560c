/*
 * Receives sensor callbacks and writes each sensor's latest reading into the host collector's
 * extras map under a readable name. onSensorChanged maps the sensor type to a name, then builds a
 * small map shaped for that sensor. Motion and field sensors get x/y/z, environment sensors get
 * one named value, event-style sensors get booleans, and anything else gets its raw value list.
 * Each reading replaces the previous entry for that sensor. onAccuracyChanged then updates the
 * accuracy in the stored entry when that entry is a map.
 */
package app.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.TypeIntrinsics;

public final class SensorListener implements SensorEventListener {
    /**
     * Owner of the shared extras map; every reading is stored there, and this listener keeps no
     * state of its own.
     */
    public final SensorCollector host;

    public SensorListener(SensorCollector host) {
        this.host = host;
    }

    /**
     * Known types get fixed names, and any other type, for example 35, becomes "sensor_35", so the
     * result is never empty. Type 22 is matched by its number here and in onSensorChanged.
     */
    public static String sensorName(int type) {
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER: return "accelerometer";
            case Sensor.TYPE_MAGNETIC_FIELD: return "magneticField";
            case Sensor.TYPE_GYROSCOPE: return "gyroscope";
            case Sensor.TYPE_LIGHT: return "light";
            case Sensor.TYPE_PRESSURE: return "pressure";
            case Sensor.TYPE_PROXIMITY: return "proximity";
            case Sensor.TYPE_GRAVITY: return "gravity";
            case Sensor.TYPE_LINEAR_ACCELERATION: return "linearAcceleration";
            case Sensor.TYPE_ROTATION_VECTOR: return "rotationVector";
            case Sensor.TYPE_RELATIVE_HUMIDITY: return "relativeHumidity";
            case Sensor.TYPE_AMBIENT_TEMPERATURE: return "ambientTemperature";
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED: return "magneticFieldUncalibrated";
            case Sensor.TYPE_GAME_ROTATION_VECTOR: return "gameRotationVector";
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: return "gyroscopeUncalibrated";
            case Sensor.TYPE_SIGNIFICANT_MOTION: return "significantMotion";
            case Sensor.TYPE_STEP_DETECTOR: return "stepDetector";
            case Sensor.TYPE_STEP_COUNTER: return "stepCounter";
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: return "geomagneticRotationVector";
            case Sensor.TYPE_HEART_RATE: return "heartRate";
            case 22: return "tiltDetector";
            default: return "sensor_" + type;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String name = sensorName(event.sensor.getType());
        // sensorName never returns an empty string, so this guard does not trigger with the
        // current mapping.
        if (name.length() == 0) {
            return;
        }

        // The type decides how many entries of values are read: the three-axis group reads indexes
        // 0 to 2, and the other cases read only index 0.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GRAVITY:
            case Sensor.TYPE_LINEAR_ACCELERATION:
            case Sensor.TYPE_ROTATION_VECTOR:
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: {
                // Each reading overwrites the earlier entry for this name, so extras holds only
                // the latest sample per sensor.
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("x", event.values[0]),
                        TuplesKt.to("y", event.values[1]),
                        TuplesKt.to("z", event.values[2]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_LIGHT: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("lux", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_PRESSURE: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("value", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_PROXIMITY: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("distance", event.values[0]),
                        TuplesKt.to("maxRange", event.sensor.getMaximumRange()),
                        TuplesKt.to("isNear", event.values[0] < event.sensor.getMaximumRange()),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_RELATIVE_HUMIDITY: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("percent", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_AMBIENT_TEMPERATURE: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("celsius", event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_SIGNIFICANT_MOTION: {
                // Any positive first value counts as detected; unlike the other cases, this one
                // stores no accuracy entry.
                this.host.extras.put(name, MapsKt.mapOf(TuplesKt.to("detected", event.values[0] > 0.0f)));
                break;
            }
            case Sensor.TYPE_STEP_DETECTOR: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("detected", event.values[0] > 0.0f),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_STEP_COUNTER: {
                this.host.extras.put(name, MapsKt.mapOf(
                        TuplesKt.to("steps", (long)event.values[0]),
                        TuplesKt.to("accuracy", event.accuracy)
                ));
                break;
            }
            case Sensor.TYPE_HEART_RATE: {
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
                // Raw values are stored as a list rather than a map, so onAccuracyChanged leaves
                // these entries unchanged.
                this.host.extras.put(name, ArraysKt.toList(values));
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes apply only to a sensor that already has a stored reading; before the
        // first reading, get returns null and nothing is stored.
        String name = sensorName(sensor.getType());
        if (name.length() == 0) {
            return;
        }
        Object current = this.host.extras.get(name);
        Map sensorData = null;
        // The cast is guarded by the map check, so list entries and absent entries are skipped.
        // The put then replaces only the accuracy value and leaves the reading values as they
        // were.
        if (TypeIntrinsics.isMutableMap(current)) {
            sensorData = (Map)current;
        }

        if (sensorData != null) {
            sensorData.put("accuracy", accuracy);
        }
    }
}
