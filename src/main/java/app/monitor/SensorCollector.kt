/*
 * Registers listeners for a fixed set of default sensors and keeps each sensor type's latest
 * values in one map. On demand it merges those values with static metadata for every sensor on the
 * device. startListening clears the map and registers each listed type the device provides; the
 * listener then overwrites that type's entry on every event. collectSensorInfo reports whatever
 * readings have arrived so far, which is none before the first event. stopListening unregisters
 * only the sensors that registered successfully. extras is the same map object, so writes through
 * it also appear in collectSensorInfo.
 */
package app.monitor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * SensorCollector - Collects sensor metadata and real-time data from all available
 * device sensors: accelerometer, gyroscope, magnetic field, gravity, linear
 * acceleration, rotation vector, barometric pressure, ambient light, proximity,
 * ambient temperature, and relative humidity.
 */
class SensorCollector(private val context: Context) {

    companion object {
        /**
         * Gives the same key strings used in the config lists below, so listener entries line up
         * with them; unmapped types fall through to "unknown_" plus the number, for example type
         * 99 gives "unknown_99".
         */
        fun sensorTypeName(type: Int): String {
            return when (type) {
                Sensor.TYPE_ACCELEROMETER -> "accelerometer"
                Sensor.TYPE_GYROSCOPE -> "gyroscope"
                Sensor.TYPE_MAGNETIC_FIELD -> "magneticField"
                Sensor.TYPE_GRAVITY -> "gravity"
                Sensor.TYPE_LINEAR_ACCELERATION -> "linearAcceleration"
                Sensor.TYPE_ROTATION_VECTOR -> "rotationVector"
                Sensor.TYPE_LIGHT -> "light"
                Sensor.TYPE_PRESSURE -> "pressure"
                Sensor.TYPE_PROXIMITY -> "proximity"
                Sensor.TYPE_AMBIENT_TEMPERATURE -> "ambientTemperature"
                Sensor.TYPE_RELATIVE_HUMIDITY -> "relativeHumidity"
                Sensor.TYPE_GAME_ROTATION_VECTOR -> "gameRotationVector"
                Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR -> "geomagneticRotationVector"
                Sensor.TYPE_HEART_RATE -> "heartRate"
                Sensor.TYPE_GYROSCOPE_UNCALIBRATED -> "gyroscopeUncalibrated"
                Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> "magneticFieldUncalibrated"
                Sensor.TYPE_SIGNIFICANT_MOTION -> "significantMotion"
                Sensor.TYPE_STEP_DETECTOR -> "stepDetector"
                Sensor.TYPE_STEP_COUNTER -> "stepCounter"
                22 -> "tiltDetector" // tilt detector type, not a public SDK constant
                Sensor.TYPE_ORIENTATION -> "orientation"
                Sensor.TYPE_TEMPERATURE -> "temperature"
                else -> "unknown_$type"
            }
        }
    }

    /** 单个传感器类型的配置 */
    private data class SensorConfig(
        val type: Int,
        val key: String
    )

    // ==================== 内部状态 ====================

    private var isListening = false
    /**
     * Only sensors whose registration returned true go here, so stopListening unregisters exactly
     * those.
     */
    private val activeSensorList = mutableListOf<Sensor>()
    /**
     * Maps a type name to the latest values list from that sensor; each new event replaces the
     * previous entry.
     */
    private val sensorDataMap = mutableMapOf<String, Any>()
    /** The same readings, for SensorListener to write. */
    @JvmField val extras: MutableMap<String, Any> = sensorDataMap

    /**
     * Looked up on first use, so constructing the collector does not touch the system service.
     */
    private val sensorManager: SensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /** 需要采集实时数据的传感器类型 */
    private val watchedSensors = listOf(
        SensorConfig(Sensor.TYPE_ACCELEROMETER, "accelerometer"),
        SensorConfig(Sensor.TYPE_GYROSCOPE, "gyroscope"),
        SensorConfig(Sensor.TYPE_MAGNETIC_FIELD, "magneticField"),
        SensorConfig(Sensor.TYPE_GRAVITY, "gravity"),
        SensorConfig(Sensor.TYPE_LINEAR_ACCELERATION, "linearAcceleration"),
        SensorConfig(Sensor.TYPE_ROTATION_VECTOR, "rotationVector"),
        SensorConfig(Sensor.TYPE_PRESSURE, "pressure"),
        SensorConfig(Sensor.TYPE_LIGHT, "light"),
        SensorConfig(Sensor.TYPE_PROXIMITY, "proximity"),
        SensorConfig(Sensor.TYPE_AMBIENT_TEMPERATURE, "ambientTemperature"),
        SensorConfig(Sensor.TYPE_RELATIVE_HUMIDITY, "relativeHumidity"),
        SensorConfig(Sensor.TYPE_STEP_DETECTOR, "stepDetector"),
        SensorConfig(Sensor.TYPE_STEP_COUNTER, "stepCounter"),
        SensorConfig(Sensor.TYPE_GAME_ROTATION_VECTOR, "gameRotationVector"),
        SensorConfig(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, "geomagneticRotationVector"),
        SensorConfig(Sensor.TYPE_HEART_RATE, "heartRate"),
        SensorConfig(22, "tiltDetector"),
    )

    /**
     * Registered together with watchedSensors in startListening, in one pass over the combined
     * list.
     */
    private val additionalSensors = listOf(
        SensorConfig(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, "gyroscopeUncalibrated"),
        SensorConfig(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, "magneticFieldUncalibrated"),
        SensorConfig(Sensor.TYPE_SIGNIFICANT_MOTION, "significantMotion"),
    )

    /**
     * One listener instance is shared by all sensors, so it picks the key from the event's own
     * sensor type.
     */
    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val key = sensorTypeName(event.sensor.type)
            // toList copies the values array, so the stored reading does not change when the
            // framework reuses the event object.
            sensorDataMap[key] = event.values.toList()
        }

        // Accuracy changes are ignored and leave stored readings untouched.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    // ==================== 公共 API ====================

    /**
     * 收集所有可用传感器的静态元数据 + 最新采样值。
     *
     * @return a mapping whose `sensorList` value holds the per-sensor property maps.
     */
    fun collectSensorInfo(): LinkedHashMap<String, Any> {
        // A LinkedHashMap keeps insertion order: the available names come first, then live
        // readings, then sensorList.
        val result = LinkedHashMap<String, Any>()

        // 系统可用传感器名称列表
        val availableTypes = sensorManager.getSensorList(Sensor.TYPE_ALL).map { it.name }
        // Duplicate names collapse, so two sensors that share a name appear once here but twice in
        // sensorList.
        result["availableSensorTypes"] = availableTypes.distinct()

        // 实时传感器数据 (accelerometer, gyroscope, etc.)
        result.putAll(sensorDataMap)

        // 每个物理传感器的完整描述
        result["sensorList"] = sensorManager.getSensorList(Sensor.TYPE_ALL).map { sensor ->
            mapOf(
                "name" to sensor.name,
                "vendor" to sensor.vendor,
                "type" to sensorTypeName(sensor.type),
                "version" to sensor.version,
                "maxRange" to sensor.maximumRange,
                "resolution" to sensor.resolution,
                "power" to sensor.power,
                "minDelay" to sensor.minDelay
            )
        }

        // The readings are copied into the result at call time, so later events do not alter a map
        // already returned.
        return result
    }

    /**
     * 向 SensorManager 注册所有感兴趣的传感器监听器。
     * 幂等操作：重复调用被安全忽略。
     */
    fun startListening() {
        // Repeated calls return here without clearing readings or registering a second time.
        if (isListening) return
        isListening = true

        // 清理上一次采集的瞬时数据
        sensorDataMap.clear()

        (watchedSensors + additionalSensors).forEach { config ->
            sensorManager.getDefaultSensor(config.type)?.let { sensor ->
                val registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                // Types the device lacks give null from getDefaultSensor and are skipped; failed
                // registrations are not recorded.
                if (registered) {
                    activeSensorList.add(sensor)
                }
            }
        }
    }

    /**
     * 解除所有已注册的传感器监听器。
     * 幂等操作：非监听状态下调用安全忽略。
     */
    fun stopListening() {
        // Calls made before startListening, or a second call, return here.
        if (!isListening) return
        isListening = false

        // Unregisters per sensor, using the list filled during startListening.
        activeSensorList.forEach { sensor ->
            sensorManager.unregisterListener(listener, sensor)
        }
        // Emptied so that the next startListening starts from a fresh list; stored readings stay
        // in the map until then.
        activeSensorList.clear()
    }
}
