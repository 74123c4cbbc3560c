package app.monitor

import android.util.Log
import com.dorridor.gyrisk.GYRisk

/**
 * Pre-initialize SDK config
 */
suspend fun preInit(appId: String, channel: String?) {
    // Exceptions are logged, not rethrown; a null sdkConfigManager skips the fetch.
    try {
        GYRisk.sdkConfigManager?.fetchConfig(appId, channel)
        Log.d("GYRisk", "preInit: SDK 配置拉取完成")
    } catch (e: Exception) {
        Log.w("GYRisk", "preInit: SDK 配置拉取失败: ${e.message}")
    }
}
