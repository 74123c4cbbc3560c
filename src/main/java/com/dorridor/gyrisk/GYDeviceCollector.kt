/*
 * collect reads Build fields and display metrics directly and gets the rest from three collectors,
 * which must be assigned before the first call or lateinit throws. It returns one nested map, with
 * screen as a sub-map, location null when there is no fix, and an oaid map copying every
 * identifier field.
 */
package com.dorridor.gyrisk

import android.content.Context
import android.os.Build
import app.monitor.LocationCollector
import app.monitor.SensorCollector

/**
 * The device features of the token request: build and screen, sensors, the last location fix and
 * the identifiers, all as maps, lists and plain values, which JSONObject keeps.
 */
class GYDeviceCollector(private val context: Context) {
    lateinit var sensorCollector: SensorCollector
    lateinit var locationCollector: LocationCollector
    lateinit var oaidCollector: GYOaidCollector

    fun collect(): Map<String, Any?> {
        val metrics = context.resources.displayMetrics
        // The identifiers are read once per call, so every oaid field comes from the same result.
        val ids = oaidCollector.collect()
        return mapOf(
            "brand" to Build.BRAND, "model" to Build.MODEL, "manufacturer" to Build.MANUFACTURER,
            "device" to Build.DEVICE, "product" to Build.PRODUCT, "hardware" to Build.HARDWARE,
            "fingerprint" to Build.FINGERPRINT, "osVersion" to Build.VERSION.RELEASE, "sdkInt" to Build.VERSION.SDK_INT,
            "screen" to mapOf("width" to metrics.widthPixels, "height" to metrics.heightPixels, "density" to metrics.density),
            "sensors" to sensorCollector.collectSensorInfo(),
            "location" to locationCollector.lastLocation?.let {
                // accuracy is in metres, and provider names the source that gave the fix.
                mapOf("latitude" to it.latitude, "longitude" to it.longitude, "accuracy" to it.accuracy, "provider" to it.provider)
            },
            "oaid" to mapOf(
                "oaid" to ids.oaid, "vaid" to ids.vaid, "aaid" to ids.aaid, "source" to ids.source, "imei" to ids.imei,
                "androidId" to ids.androidId, "widevineId" to ids.widevineId, "pseudoId" to ids.pseudoId,
                "guid" to ids.guid, "clientId" to ids.clientId, "canvasFingerprint" to ids.canvasFingerprint
            )
        )
    }
}
