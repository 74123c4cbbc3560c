/*
 * startListening requires fine or coarse permission. It seeds lastLocation with the first
 * last-known fix among the enabled providers, then subscribes each provider on the main looper.
 * The listener overwrites lastLocation, which is volatile, so readers on other threads see the
 * newest fix.
 */
package app.monitor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Listens to the enabled location providers, when a location permission is granted, and keeps the
 * latest fix for the device features.
 */
class LocationCollector(private val context: Context) {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var isListening = false
    @Volatile
    var lastLocation: Location? = null
        private set

    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun startListening() {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        // isListening is set only once permission is granted, so a call made without permission
        // can be repeated later.
        if (isListening || !granted) return
        isListening = true
        // A SecurityException, such as a permission revoked during the loop, ends the loop with
        // isListening left true.
        try {
            for (provider in locationManager.getProviders(true)) {
                // Only the first non-null last-known fix, in provider order, is kept as a seed,
                // and live updates replace it later.
                locationManager.getLastKnownLocation(provider)?.let { if (lastLocation == null) lastLocation = it }
                // Asks for updates at intervals of at least 10 seconds and movements of at least
                // 10 metres.
                locationManager.requestLocationUpdates(provider, 10_000L, 10f, locationListener, Looper.getMainLooper())
            }
        } catch (_: SecurityException) {
        }
    }
}
