/*
 * Three steps share the "gy_risk_config" preferences. fetchConfig writes the version, expiry and
 * probe list, and loadCachedProbes turns the stored list back into ProbeItems. saveProbeResults
 * stores results tagged with the version current at save time, and loadProbeResults reads them
 * back; runProbes hands the probing to ProbeTask on the IO dispatcher.
 */
package app.monitor

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches the SDK config from the risk server (the probe list, its version and expiry), keeps it
 * in preferences, runs the probes it lists (ProbeTask) and keeps their results.
 */
class SdkConfigManager(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("gy_risk_config", Context.MODE_PRIVATE)
    private val networkClient = NetworkClient()

    /** Stores the config the server answers; a failure is logged and the stored config stays. */
    suspend fun fetchConfig(serverUrl: String?, appKey: String?) {
        // A missing URL or key returns before any request, leaving the stored values untouched.
        if (serverUrl.isNullOrEmpty() || appKey.isNullOrEmpty()) return
        // Each stage runs inside mapCatching, so a network error, a body that is not JSON or a
        // missing field becomes a failure that is only logged. The three values are written in one
        // edit, so they change together.
        networkClient.postWithParams("$serverUrl/openapi/v1/sdk/config", appKey, mapOf("platform" to "android", "sdkVersion" to "0.1"))
            .mapCatching { JSONObject(it).getJSONObject("data") }
            .mapCatching { data ->
                prefs.edit().putString("config_version", data.getString("version"))
                    .putLong("config_expire_at", data.getLong("expireAt"))
                    .putString("config_probes", data.getJSONArray("probes").toString()).apply()
            }
            .onFailure { Log.w("GYRisk", "SDK 配置拉取失败: ${it.message}") }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun runProbes(context: Context) {
        // ProbeTask is cast to a suspending block and run on Dispatchers.IO; runProbes returns
        // when it finishes.
        withContext(Dispatchers.IO, ProbeTask(context, null) as suspend CoroutineScope.() -> Unit)
    }

    fun loadCachedProbes(): List<ProbeItem>? {
        // No stored list gives null; a stored string that does not parse makes JSONArray throw.
        val probes = JSONArray(prefs.getString("config_probes", null) ?: return null)
        return (0 until probes.length()).map {
            val probe = probes.getJSONObject(it)
            // Each entry must have type, target and key, or getString throws.
            ProbeItem(probe.getString("type"), probe.getString("target"), probe.getString("key"))
        }
    }

    /** Saves the results as those of the config version now stored. */
    fun saveProbeResults(results: Map<String, String>) {
        prefs.edit().putString("probe_results", JSONObject(results).toString())
            .putString("probe_results_version", prefs.getString("config_version", "")).apply()
    }

    fun loadProbeResults(): Map<String, String>? {
        val results = JSONObject(prefs.getString("probe_results", null) ?: return null)
        // Values are read back as strings, matching how saveProbeResults wrote them.
        return results.keys().asSequence().associateWith { results.getString(it) }
    }
}
