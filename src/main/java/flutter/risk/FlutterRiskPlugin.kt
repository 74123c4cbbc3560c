/*
 * Bridges Flutter method-channel calls to the GYRisk SDK. Attaching to the engine stores the
 * application context and registers this handler. Each incoming method name is then routed to a
 * matching GYRisk call, and its outcome goes back through the channel result. Token fetching runs
 * in a coroutine away from the main thread, and collected evidence is reshaped into
 * channel-friendly types before it is returned.
 */
package flutter.risk

import android.content.Context
import com.dorridor.gyrisk.GYRisk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** FlutterRiskPlugin 封装 GYRisk，把其 API 平铺到 Flutter channel。 */
class FlutterRiskPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope, so later getToken
     * calls can still run; each launch overrides the Default dispatcher with Main.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_risk_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is removed first and the stored context is dropped, so this instance holds
        // no engine resources after detaching.
        channel.setMethodCallHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A null context means the plugin is not attached, so every method fails with UNATTACHED
        // before any SDK call is made.
        val ctx = context ?: run {
            result.error("UNATTACHED", "FlutterRiskPlugin not attached to engine", null)
            return
        }
        when (call.method) {
            "preInit" -> {
                val appKey = call.argument<String>("appKey").orEmpty()
                val serverUrl = call.argument<String>("serverUrl").orEmpty()
                // A missing argument and an empty string are treated alike, because orEmpty turns
                // null into an empty string.
                if (appKey.isEmpty() || serverUrl.isEmpty()) {
                    result.error("INVALID_ARGUMENTS", "appKey and serverUrl are required", null)
                    return
                }
                GYRisk.preInit(ctx, appKey, serverUrl)
                result.success(null)
            }
            "init" -> {
                val appKey = call.argument<String>("appKey").orEmpty()
                val serverUrl = call.argument<String>("serverUrl").orEmpty()
                if (appKey.isEmpty() || serverUrl.isEmpty()) {
                    result.error("INVALID_ARGUMENTS", "appKey and serverUrl are required", null)
                    return
                }
                // Absent flags default to tracking on and logging off; only appKey and serverUrl
                // are mandatory.
                val enableBehaviorTracking = call.argument<Boolean>("enableBehaviorTracking") ?: true
                val debugLog = call.argument<Boolean>("debugLog") ?: false
                GYRisk.init(ctx, appKey, serverUrl, enableBehaviorTracking, debugLog)
                result.success(null)
            }
            "isInitialized" -> result.success(GYRisk.isInitialized())
            "startCollect" -> { GYRisk.startCollect(); result.success(null) }
            "stopCollect" -> { GYRisk.stopCollect(); result.success(null) }
            "collect" -> {
                val evidence = GYRisk.collect()
                // 转成 Flutter channel 可传递的类型
                result.success(convert(evidence))
            }
            "getToken" -> {
                // 使用协程异步调用
                scope.launch(Dispatchers.Main) {
                    // The SDK call runs on Default so it cannot block the UI thread, and the reply
                    // is sent back on Main; runCatching turns any thrown exception into
                    // GET_TOKEN_FAILED.
                    runCatching { withContext(Dispatchers.Default) { GYRisk.getToken() } }
                        .onSuccess { t ->
                            val map = mapOf(
                                "tokenId" to t.tokenId,
                                "code" to t.code,
                                "message" to t.message,
                                "expireAt" to t.expireAt,
                                "success" to t.isSuccess
                            )
                            result.success(map)
                        }
                        .onFailure { e ->
                            result.error("GET_TOKEN_FAILED", e.message ?: "getToken failed", null)
                        }
                }
            }
            "clearTokenCache" -> { GYRisk.clearTokenCache(); result.success(null) }
            else -> result.notImplemented()
        }
    }

    // 简单对象转换，确保 Map 里包含 Flutter 友好的类型
    private fun convert(any: Any?): Any? {
        // Converts recursively: strings and primitives pass through unchanged, map keys become
        // strings, lists and arrays become lists, and any other object falls back to toString. For
        // example, a map with key 1 and value arrayOf(2L) becomes {"1": [2]}.
        return when (any) {
            null -> null
            is String, is Boolean, is Int, is Long, is Double, is Float, is Short, is Byte -> any
            is Map<*, *> -> any.entries.associate { it.key.toString() to convert(it.value) }
            is Iterable<*> -> any.map { convert(it) }
            is Array<*> -> any.map { convert(it) }
            else -> any.toString()
        }
    }
}
