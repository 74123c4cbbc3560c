/*
 * Serves as the entry point of a risk SDK. init connects the device, sensor, location, OAID and
 * behavior collectors to the application context, and getToken merges their features into an
 * encrypted request to the server's token endpoint. Touch and lifecycle callbacks feed a
 * BehaviorCache that records click, foreground, background and screen events. Tokens are cached
 * under a Mutex, and a five-minute grace period after expiry applies only when a refresh fails.
 * preInit may start the config fetch first, init must run before getToken or startCollect, and the
 * probe job waits for that fetch.
 */
package com.dorridor.gyrisk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import app.monitor.ActivityTracker
import app.monitor.BehaviorCache
import app.monitor.EglInfoCollector
import app.monitor.JsonConverter
import app.monitor.LocationCollector
import app.monitor.NetworkClient
import app.monitor.RiskOption
import app.monitor.SdkConfigManager
import app.monitor.SensorCollector
import app.monitor.fetch
import app.monitor.TransportCrypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import java.lang.ref.WeakReference
import java.util.UUID

import org.json.JSONObject

object GYRisk {

    private const val TAG = "GYRisk"

    /**
     * Set by init and checked by checkInitialized; nothing here sets it back to false.
     */
    private var initialized: Boolean = false
    private var riskOption: RiskOption? = null
    private var appContext: Context? = null

    /**
     * Written by getToken only on a successful refresh, read by both cache checks, and cleared by
     * clearTokenCache.
     */
    internal var cachedTokenResult: TokenResult? = null
    /**
     * Added to expireAt in getGraceCachedToken. A token with expireAt 1,000,000 ms stays usable
     * until 1,300,000 ms, but only as a fallback after a failed refresh.
     */
    private val tokenGracePeriodMs: Long = 5 * 60 * 1000  // 过期后5分钟内可使用缓存降级
    private val networkClient = NetworkClient()
    private var deviceCollector: GYDeviceCollector? = null
    /**
     * Device feature snapshot, refreshed in init, before each token request and in stopCollect;
     * buildTokenRequest copies it first, so the probes and egl entries override keys with the same
     * name.
     */
    private var cachedFeatures: Map<String, Any?>? = null
    private val behaviorCollector = GYBehaviorCollector()
    private var behaviorCache: BehaviorCache? = null
    private var activityTracker: ActivityTracker? = null
    private var currentActivity: WeakReference<Activity>? = null
    internal val tokenMutex = Mutex()

    /**
     * Builds the request body with a fresh random requestId, so no two requests share an id, and
     * nests all device data under features.
     */
    private fun buildTokenRequest(
        riskOption: RiskOption,
        behaviorFeatures: Map<String, Any?>,
        probes: Map<String, String>
    ): Map<String, Any?> {
        val allFeatures = mutableMapOf<String, Any?>()
        cachedFeatures?.let { allFeatures.putAll(it) }
        // An empty probe map is left out instead of being sent as an empty object.
        if (probes.isNotEmpty()) allFeatures["probes"] = probes
        // The egl key is always present, holding null when collection returns nothing.
        allFeatures["egl"] = EglInfoCollector.collectEglInfo()?.let { mapOf("vendor" to it.vendor, "renderer" to it.renderer, "version" to it.version) }
        return mutableMapOf<String, Any?>().apply {
            put("requestId", UUID.randomUUID().toString())
            put("platform", "android")
            put("sdkVersion", "0.1")
            put("features", allFeatures)
            if (behaviorFeatures.isNotEmpty()) put("behaviorFeatures", behaviorFeatures)
        }
    }

    @JvmField internal var sdkConfigManager: SdkConfigManager? = null
    /** preInit's config fetch and init's probe run, which the probes and the token request wait for. */
    private var configJob: Job? = null
    private var probeJob: Job? = null
    var sensorCollector: SensorCollector? = null
        private set
    var locationCollector: LocationCollector? = null
        private set
    var oaidCollector: GYOaidCollector? = null
        private set
    /**
     * runBlocking holds the calling thread until the mutex is free, so a call during a refresh
     * waits for that request to finish.
     */
    fun clearTokenCache() {
        runBlocking {
            tokenMutex.withLock { cachedTokenResult = null }
        }
    }

    fun collect(): Map<String, Any?> =
        behaviorCollector.collect()

    fun dispatchInput() = behaviorCollector.onInput()

    fun dispatchTouchEvent(event: MotionEvent) {
        behaviorCollector.onTouchEvent(event)
        // 在 ACTION_DOWN 时记录 click 事件（含压力、目标元素、坐标）
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Clicks are dropped when the tracker has not reported an activity yet or the activity
            // was garbage collected, because the view lookup needs its window.
            val activity = currentActivity?.get() ?: return
            val pressure = if (event.pointerCount > 0) event.getPressure(0) else 0f
            val target = findViewAtPoint(activity, event.x, event.y)
            val targetName = target?.let { viewToTarget(it) } ?: "unknown"
            behaviorCache?.recordEvent("click", mapOf(
                "x" to event.x, "y" to event.y,
                "target" to targetName, "pressure" to pressure
            ))
        }
    }
    private fun findViewAtPoint(activity: Activity, x: Float, y: Float): View? {
        val root = activity.window?.decorView as? ViewGroup ?: return null
        return findViewRecursive(root, x.toInt(), y.toInt())
    }

    /**
     * Children are scanned from last to first, so the topmost drawn child wins, and invisible ones
     * are skipped. On a match the search descends with coordinates shifted into the child's space:
     * (150, 300) inside a child at left 100, top 200 becomes (50, 100). A matching group with no
     * matching child is returned itself.
     */
    private fun findViewRecursive(group: ViewGroup, x: Int, y: Int): View? {
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val rect = Rect()
            child.getHitRect(rect)
            if (rect.contains(x, y)) {
                if (child is ViewGroup) {
                    val deeper = findViewRecursive(child, x - child.left, y - child.top)
                    if (deeper != null) return deeper
                }
                return child
            }
        }
        return null
    }

    private fun viewToTarget(view: View): String {
        // 格式: ViewClassName#resourceName
        val cls = view.javaClass.simpleName
        val resName = if (view.id != View.NO_ID) {
            try {
                val ctx = appContext
                // getResourceEntryName throws for ids that have no resource entry, and the catch
                // turns those into the hex form; a null context gives the same hex result.
                ctx?.resources?.getResourceEntryName(view.id) ?: "0x${Integer.toHexString(view.id)}"
            } catch (_: Exception) {
                "0x${Integer.toHexString(view.id)}"
            }
        } else "no_id"
        return "$cls#$resName"
    }

    /**
     * A valid cached token is returned without locking. Otherwise the refresh runs under
     * tokenMutex with a second check, so callers queued behind a refresh reuse its token instead
     * of hitting the server again.
     */
    suspend fun getToken(): TokenResult {
        checkInitialized()
        // 无锁快速路径：缓存有效直接返回
        getValidCachedToken()?.let {
            Log.d(TAG, "Token 缓存命中，expireAt=${it.expireAt}")
            return it
        }

        // 并发保护：防止多个协程同时刷新 Token
        val result: TokenResult
        tokenMutex.withLock {
            // 双重检查：其他协程可能已经刷新
            getValidCachedToken()?.let {
                Log.d(TAG, "Token 双重检查命中（其他协程已刷新）")
                return it
            }

            // Only one network refresh runs at a time, because doGetToken executes while the lock
            // is held.
            result = doGetToken()
        }
        // The failed result is never cached, so the next call tries the server again. Meanwhile a
        // previous token within its grace window is returned.
        if (result.isSuccess) {
            cachedTokenResult = result
            // Keeps the behavior cache's tokenId in step with the newly cached token.
            behaviorCache?.tokenId = result.tokenId
            Log.d(TAG, "Token 刷新成功 → 已缓存，expireAt=${result.expireAt}")
            return result
        }
        val grace = getGraceCachedToken()
        if (grace != null) {
            Log.w(TAG, "Token 请求失败（${result.message}），降级使用宽限期缓存")
            return grace
        }
        Log.e(TAG, "Token 请求失败且无可用缓存: ${result.message}")
        return result
    }
    /**
     * Collects behavior features, refreshes device features, then waits for probeJob so the probe
     * results are complete before they are read. The JSON is encrypted with the app key before
     * posting.
     */
    private suspend fun doGetToken(): TokenResult {
        checkInitialized()
        val opt = riskOption!!

        val behaviorFeatures = behaviorCollector.collect()
        refreshDeviceFeatures()
        // probeJob itself joins configJob, so this also waits out any pending preInit config
        // fetch.
        probeJob?.join()
        val probes = sdkConfigManager?.loadProbeResults() ?: emptyMap()

        val request = buildTokenRequest(opt, behaviorFeatures, probes)
        val json = JSONObject(request).toString()
        val encrypted = TransportCrypto.encrypt(json, opt.appKey)
        val url = "${opt.serverUrl}/openapi/v1/sdk/token"
        val response = networkClient.postJson(url = url, appKey = opt.appKey, payload = encrypted)
        if (response.isSuccess) {
            val resp: Map<String, Any?> = response.mapCatching { JsonConverter.jsonObjectToMap(JSONObject(it)) }.getOrDefault(emptyMap())
            // A missing or non-numeric code becomes -1, as does an unparsable body, since resp is
            // then empty.
            val code = (resp["code"] as? Number)?.toInt() ?: -1
            val msg = resp["message"] as? String ?: ""
            // Only code 0 is success. A missing tokenId or expireAt becomes an empty string or 0,
            // and expireAt 0 makes both cache checks reject the token.
            if (code == 0) {
                val data = resp["data"] as? Map<String, Any?> ?: emptyMap()
                return TokenResult(
                    tokenId = data["tokenId"] as? String ?: "",
                    expireAt = (data["expireAt"] as? Number)?.toLong() ?: 0L,
                    code = 0,
                    message = "success"
                )
            }
            return TokenResult(code = code, message = msg)
        }
        // Transport failures also use code -1, with the exception message when one exists.
        return TokenResult(code = -1, message = response.exceptionOrNull()?.message ?: "Network error")
    }

    /** 获取有效的宽限期 Token（即使已过期，但在宽限期内） */
    private fun getGraceCachedToken(): TokenResult? {
        val c = cachedTokenResult ?: return null
        // An expireAt of zero or below counts as having no expiry, so such a token is never served
        // from the cache.
        if (c.expireAt <= 0) return null
        val nowMs = System.currentTimeMillis()
        return if (nowMs < c.expireAt + tokenGracePeriodMs) c else null
    }

    private fun getValidCachedToken(): TokenResult? {
        val cached = cachedTokenResult ?: return null
        if (cached.expireAt <= 0) return null
        return if (System.currentTimeMillis() < cached.expireAt) cached else null
    }

    private fun checkInitialized() {
        if (!initialized) throw IllegalStateException("GYRisk not initialized. Call GYRisk.init() first.")
    }
    private fun refreshDeviceFeatures() {
        cachedFeatures = deviceCollector?.collect()
    }

    // ── init 参数 ──

    fun init(
        context: Context,
        appKey: String,
        serverUrl: String = System.getProperty("risk.server", "http://server.risk.example"),
        enableBehaviorTracking: Boolean = true,
        debugLog: Boolean = false
    ) {
        appContext = context.applicationContext
        riskOption = RiskOption(appKey, serverUrl, enableBehaviorTracking, debugLog)
        initialized = true
        networkClient.apply {
            debugEnabled = debugLog
            if (debugLog) Log.d("GYNetworkClient", "Debug logging enabled")
        }
        // These collectors are created before deviceCollector because it receives these same
        // instances; the !! operators hold since each one was just assigned.
        sensorCollector = SensorCollector(appContext!!)
        locationCollector = LocationCollector(appContext!!)
        oaidCollector = GYOaidCollector(appContext!!)
        deviceCollector = GYDeviceCollector(appContext!!).apply {
            this.sensorCollector = this@GYRisk.sensorCollector!!
            this.locationCollector = this@GYRisk.locationCollector!!
            this.oaidCollector = this@GYRisk.oaidCollector!!
        }
        networkClient.loadAppSignature(appContext!!)
        oaidCollector?.initAsync()
        cachedFeatures = deviceCollector?.collect()
        val cache = BehaviorCache(appContext!!, networkClient, serverUrl, appKey)
        behaviorCache = cache

        // On a repeated init, the previous tracker is unregistered before a new one is registered,
        // so lifecycle events are not recorded twice.
        activityTracker?.let { (appContext as? Application)?.unregisterActivityLifecycleCallbacks(it) }
        if (enableBehaviorTracking) {
            val tracker = ActivityTracker(
                { cache.recordEvent("app_foreground", emptyMap()) },
                {
                    cache.recordEvent("app_background", emptyMap())
                    // cache.fetch runs on an IO coroutine instead of inside the lifecycle
                    // callback.
                    CoroutineScope(Dispatchers.IO).launch {
                        cache.fetch()
                    }
                },
                { name -> cache.recordEvent("screen_enter", mapOf("screen" to name)) },
                { name -> cache.recordEvent("screen_exit", mapOf("screen" to name)) },
                { activity -> currentActivity = WeakReference(activity) }
            )
            activityTracker = tracker
            val app = appContext
            // The tracker is registered only when the application context is an Application;
            // otherwise no lifecycle events are recorded.
            if (app is Application) {
                app.registerActivityLifecycleCallbacks(tracker)
            }
            // A session starts only when behavior tracking is enabled.
            cache.startSession()
        }

        // 初始化 SdkConfigManager（preInit 已创建时沿用）
        if (sdkConfigManager == null) {
            sdkConfigManager = SdkConfigManager(appContext!!)
        }
        // configJob is null when preInit was never called, so the probes then start at once.
        probeJob = CoroutineScope(Dispatchers.IO).launch {
            configJob?.join()
            sdkConfigManager?.runProbes(appContext!!)
        }
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Only the first call has an effect. A manager already created by init also makes this a
     * no-op, so preInit must come before init for the config fetch to run.
     */
    fun preInit(context: Context, appKey: String, serverUrl: String = System.getProperty("risk.server", "http://server.risk.example")) {
        if (sdkConfigManager != null) {
            Log.d(TAG, "preInit 已执行，跳过")
            return
        }
        sdkConfigManager = SdkConfigManager(context.applicationContext!!)
        configJob = CoroutineScope(Dispatchers.IO).launch {
            sdkConfigManager?.fetchConfig(serverUrl, appKey)
        }
    }

    fun startCollect() {
        checkInitialized()
        behaviorCollector.startCollect()
        sensorCollector?.startListening()
        locationCollector?.startListening()
    }
    /**
     * Runs even without init. Location updates are removed directly through the collector's
     * manager and listener, with isListening cleared first and removal errors ignored. It ends by
     * refreshing the cached device features.
     */
    fun stopCollect() {
        behaviorCollector.stopCollect()
        sensorCollector?.stopListening()
        // 停止定位监听
        locationCollector?.let {
            if (it.isListening) {
                it.isListening = false
                try {
                    it.locationManager.removeUpdates(it.locationListener)
                } catch (_: Exception) {
                }
            }
        }
        refreshDeviceFeatures()
    }
}
