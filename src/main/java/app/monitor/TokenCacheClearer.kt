/*
 * Clears GYRisk.cachedTokenResult while holding GYRisk.tokenMutex, waiting for any current holder
 * first.
 */
package app.monitor

import android.util.Log
import com.dorridor.gyrisk.GYRisk
import kotlinx.coroutines.sync.withLock

/**
 * Clear token cache
 */
suspend fun clearToken() {
    GYRisk.tokenMutex.withLock {
        GYRisk.cachedTokenResult = null
        Log.d("GYRisk", "Token 缓存已清除")
    }
}
