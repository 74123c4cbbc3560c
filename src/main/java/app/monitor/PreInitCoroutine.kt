/*
 * Asks GYRisk.sdkConfigManager, if set, to fetch config, and logs any exception instead of
 * throwing.
 */
package app.monitor

import android.util.Log
import com.dorridor.gyrisk.GYRisk

/**
 * Pre-initialize SDK config
 */
suspend fun preInit(serverUrl: String, appKey: String?) {
    try {
        GYRisk.sdkConfigManager?.fetchConfig(serverUrl, appKey)
        Log.d("GYRisk", "preInit: SDK 配置拉取完成")
    } catch (e: Exception) {
        Log.w("GYRisk", "preInit: SDK 配置拉取失败: ${e.message}")
    }
}
