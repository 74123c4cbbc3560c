/*
 * Gathers several device identifiers into one OaidResult and keeps the first result for the life
 * of the instance. collect() builds that result on the calling thread from Settings and local
 * sources. initAsync() first asks an OAID provider, picked by which class can be loaded, and uses
 * the same fallback build when no provider is found or the request throws. Both paths store into
 * cachedResult, so later calls return it at once. While a provider request is pending, extra
 * callers are queued in pendingCallbacks and drained by flushPending once the result is cached.
 */
package com.dorridor.gyrisk

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import app.monitor.MdidOaidCollector
import app.monitor.OaidCollector
import app.monitor.OaidProxyCollector

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID

/**
 * OAID / 设备标识采集器
 *
 * 1. OAID：通过可用的 OAID 提供方异步请求，或从 Settings 中读取。
 * 2. 兜底标识：IMEI、Android ID、Widevine ID、伪设备 ID、GUID、clientId、Canvas 指纹。
 */
class GYOaidCollector(private val context: Context) {

    /**
     * Volatile so that a result written on one thread is seen by readers on other threads.
     */
    @Volatile
    private var cachedResult: OaidResult? = null

    /**
     * True from the start of a provider request until its result is cached or the request fails.
     * It is read and written without a lock.
     */
    @Volatile
    private var probing = false

    /**
     * Callbacks from initAsync calls made while probing; every access synchronizes on the list
     * itself.
     */
    private val pendingCallbacks = ArrayList<(OaidResult) -> Unit>()

    /**
     * source is "oaid_probe" for a provider result, "settings_system", "settings_secure" or
     * "settings_global" for a Settings value, or "unavailable"; vaid and aaid are null on every
     * path here.
     */
    data class OaidResult(
        val oaid: String?,
        val vaid: String?,
        val aaid: String?,
        val source: String,
        val imei: String? = null,
        val androidId: String? = null,
        val widevineId: String? = null,
        val pseudoId: String? = null,
        val guid: String? = null,
        val clientId: String? = null,
        val canvasFingerprint: String? = null
    )

    /**
     * 采集 OAID：返回已缓存的结果；无缓存时同步构建兜底结果并缓存。
     */
    fun collect(): OaidResult {
        val cached = cachedResult
        if (cached != null) return cached
        // No provider is asked on this path. A collect() that runs before initAsync therefore
        // caches a fallback result, and every later initAsync call returns that result without
        // asking a provider.
        val base = buildFallbackResult()
        cachedResult = base
        return base
    }

    /**
     * 异步采集 OAID。已有缓存时直接回调；否则通过可用的 OAID 提供方请求，
     * 无提供方或请求失败时使用兜底结果。
     * @param callback 可为 null；若传入则在拿到结果后回调。
     */
    fun initAsync(callback: ((OaidResult) -> Unit)? = null) {
        val cached = cachedResult
        if (cached != null) {
            if (callback != null) callback.invoke(cached)
            return
        }
        // While a provider request is pending, further calls return at once and their callbacks
        // are queued and invoked once the result is ready.
        if (probing) {
            // Checks cachedResult again under the lock. flushPending takes the same lock after the
            // result is stored, so a callback is either queued before the drain or sees the result
            // here and is invoked directly.
            val done = synchronized(pendingCallbacks) {
                cachedResult ?: run { if (callback != null) pendingCallbacks.add(callback); null }
            }
            if (done != null) callback?.invoke(done)
            return
        }
        // Set before the provider lookup so that calls arriving during the request are queued
        // rather than starting a second request.
        probing = true
        val appContext = context.applicationContext
        val provider = resolveOaidProvider(appContext)
        // With no provider, the fallback result is cached and probing is cleared before any
        // callback runs. The caller's callback runs first, then the queued ones.
        if (provider == null) {
            val result = buildFallbackResult()
            cachedResult = result
            probing = false
            callback?.invoke(result)
            flushPending(result)
            return
        }
        try {
            // The lambda may run after initAsync returns. It caches a result carrying the
            // provider's oaid together with freshly read local identifiers, then notifies the
            // caller and the queue.
            provider.requestOaid { oaid ->
                probing = false
                val result = buildResultFromAsync(oaid)
                cachedResult = result
                callback?.invoke(result)
                flushPending(result)
            }
        } catch (_: Exception) {
            // Covers only an exception thrown synchronously by requestOaid. The fallback result is
            // then cached and delivered as in the no-provider case.
            probing = false
            val result = buildFallbackResult()
            cachedResult = result
            callback?.invoke(result)
            flushPending(result)
        }
    }

    private fun flushPending(result: OaidResult) {
        // Copies and clears the queue under the lock, then invokes the callbacks outside it, so no
        // callback runs while the lock is held.
        val waiting = synchronized(pendingCallbacks) {
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        waiting.forEach { it.invoke(result) }
    }

    /** 异步结果返回后，用拿到的 OAID 与其他标识（IMEI/Android ID 等）构建最终结果。 */
    @SuppressLint("HardwareIds")
    private fun buildResultFromAsync(oaid: String): OaidResult {
        // The provider's oaid is stored as given; normalizeOaid is applied only to Settings
        // values.
        return OaidResult(
            oaid = oaid,
            vaid = null,
            aaid = null,
            source = "oaid_probe",
            imei = safeGet { getImei() },
            androidId = safeGet { getAndroidId() },
            widevineId = safeGet { getWidevineId() },
            pseudoId = safeGet { getPseudoId() },
            guid = safeGet { getGuid() },
            clientId = safeGet { getClientId() },
            canvasFingerprint = safeGet { getCanvasFingerprint() }
        )
    }

    /**
     * 构建兜底结果。
     * - source: 优先显示 settings 中拿到的 OAID 来源，否则 unavailable
     */
    @SuppressLint("HardwareIds")
    private fun buildFallbackResult(): OaidResult {
        // A null pair leaves oaid null and the source "unavailable".
        val settingsOaid = trySettingsFallbackOaid()

        return OaidResult(
            oaid = settingsOaid?.first,
            vaid = null,
            aaid = null,
            source = settingsOaid?.second ?: "unavailable",
            imei = safeGet { getImei() },
            androidId = safeGet { getAndroidId() },
            widevineId = safeGet { getWidevineId() },
            pseudoId = safeGet { getPseudoId() },
            guid = safeGet { getGuid() },
            clientId = safeGet { getClientId() },
            canvasFingerprint = safeGet { getCanvasFingerprint() }
        )
    }

    /**
     * 依次从 Settings.System / Secure / Global 读取 oaid；
     * 读到非空值但归一化失败时返回 null。
     */
    private fun trySettingsFallbackOaid(): Pair<String, String>? {
        // Checks System, then Secure, then Global, and the first non-empty value decides the
        // outcome. For example, a System value of "   " normalizes to null, so the method returns
        // null without reading Secure or Global.
        val sysOaid = try {
            Settings.System.getString(context.contentResolver, "oaid")
        } catch (_: Exception) {
            null
        }
        if (!sysOaid.isNullOrEmpty()) {
            val normalized = normalizeOaid(sysOaid)
                ?: return null
            return Pair(normalized, "settings_system")
        }

        val secureOaid = try {
            Settings.Secure.getString(context.contentResolver, "oaid")
        } catch (_: Exception) {
            null
        }
        if (!secureOaid.isNullOrEmpty()) {
            val normalized = normalizeOaid(secureOaid)
                ?: return null
            return Pair(normalized, "settings_secure")
        }

        val globalOaid = try {
            Settings.Global.getString(context.contentResolver, "oaid")
        } catch (_: Exception) {
            null
        }
        if (!globalOaid.isNullOrEmpty()) {
            val normalized = normalizeOaid(globalOaid)
                ?: return null
            return Pair(normalized, "settings_global")
        }

        return null
    }

    /**
     * Turns a failing identifier source into null so one bad source cannot stop the whole result
     * from being built.
     */
    private fun safeGet(getter: () -> String?): String? {
        return try {
            getter()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The proxy collector is preferred when both classes exist. Any Throwable during lookup or
     * construction yields null, which initAsync treats as having no provider.
     */
    private fun resolveOaidProvider(appContext: Context): OaidCollector? {
        return try {
            when {
                hasClass(CN_OAID_DEVICE_ID) -> OaidProxyCollector(appContext)
                hasClass(MSA_SDK_HELPER) -> MdidOaidCollector(appContext)

                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Class.forName also initializes the class when it is found.
     */
    private fun hasClass(name: String): Boolean {
        return try {
            Class.forName(name)
            true
        } catch (_: Throwable) {
            false
        }
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String? {
        return try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // An empty or whitespace-only value is reported as null.
            if (androidId.isNullOrBlank()) null else androidId
        } catch (_: Exception) {
            null
        }
    }

    private fun getWidevineId(): String? {
        var drm: MediaDrm? = null
        return try {
            drm = MediaDrm(WIDEVINE_UUID)
            val deviceId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            // "%02x" renders each byte as two lowercase hex digits, with negative bytes shown
            // unsigned; for example, bytes 0x0A and -1 give "0aff".
            deviceId.joinToString("") { "%02x".format(it) }
        } catch (_: Exception) {
            null
        } finally {
            // Released in finally so the MediaDrm object is freed even when reading the property
            // fails.
            try {
                drm?.release()
            } catch (_: Exception) {
            }
        }
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    private fun getImei(): String? {
        return try {
            // On API 29 and above this returns null without calling TelephonyManager.
            if (Build.VERSION.SDK_INT >= 29) {
                null
            } else {
                if (ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return null
                }
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    ?: return null
                @Suppress("DEPRECATION")
                tm.deviceId
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun getPseudoId(): String? {
        return try {
            // The seven Build fields are joined with "|". If "unknown" appears anywhere in the
            // joined string, for instance a BRAND of "unknown", the method returns null instead of
            // a hash.
            val base = listOf(
                Build.BOARD,
                Build.BRAND,
                Build.DEVICE,
                Build.HARDWARE,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT
            ).joinToString("|")
            if (base.contains("unknown")) null else md5(base)
        } catch (_: Exception) {
            null
        }
    }

    private fun getGuid(): String? {
        return try {
            val sp = context.getSharedPreferences(GY_RISK_SP, Context.MODE_PRIVATE)
            // The UUID is generated once and kept in the private preferences file, so it survives
            // new instances and restarts; apply() writes it asynchronously.
            var guid = sp.getString(KEY_GUID, null)
            if (guid == null) {
                guid = UUID.randomUUID().toString()
                sp.edit().putString(KEY_GUID, guid).apply()
            }
            guid
        } catch (_: Exception) {
            null
        }
    }

    private fun getClientId(): String? {
        return try {
            // Reads the Android ID, pseudo ID and GUID again instead of reusing the values in the
            // result, and drops the nulls. If only the GUID is available, the value is the MD5 of
            // the GUID alone.
            val base = listOf(getAndroidId(), getPseudoId(), getGuid())
                .filterNotNull()
                .joinToString("|")
            if (base.isEmpty()) null else md5(base)
        } catch (_: Exception) {
            null
        }
    }

    private fun getCanvasFingerprint(): String? {
        var bitmap: Bitmap? = null
        return try {
            // Draws fixed text at a fixed size and position on a 256x256 bitmap, so only
            // differences in the rendered pixels change the PNG bytes and therefore the hash.
            bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint().apply {
                textSize = 24f
                isAntiAlias = true
            }
            canvas.drawText("gyrisk-device-fingerprint-0123456789", 20f, 120f, paint)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            md5(stream.toByteArray())
        } catch (_: Exception) {
            null
        } finally {
            try {
                // Recycled in finally so the bitmap's pixel memory is released on both success and
                // failure.
                bitmap?.recycle()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Produces 32 lowercase hex characters, or null if MessageDigest cannot provide MD5.
     */
    private fun md5(bytes: ByteArray): String? {
        return try {
            val md = MessageDigest.getInstance("MD5")
            md.digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (_: Exception) {
            null
        }
    }

    private fun md5(text: String): String? {
        // Kotlin's toByteArray encodes the text as UTF-8 by default.
        return md5(text.toByteArray())
    }

    /**
     * Holds the preferences file name and key used by getGuid, the DRM scheme UUID used by
     * getWidevineId, and the class names checked by resolveOaidProvider.
     */
    private companion object {
        const val GY_RISK_SP = "gy_risk_device"
        const val KEY_GUID = "guid"
        val WIDEVINE_UUID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
        const val MSA_SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper"
        const val CN_OAID_IGETTER = "com.github.gzuliyujiang.oaid.IGetter"
        const val CN_OAID_DEVICE_ID = "com.github.gzuliyujiang.oaid.DeviceID"
        const val MSA_LISTENER = "com.bun.miitmdid.interfaces.IIdentifierListener"
        const val MSA_ID_SUPPLIER = "com.bun.supplier.IdSupplier"

        /** 归一化从 Settings 读到的 OAID，无效时返回 null。 */
        fun normalizeOaid(raw: String): String? {
            // Only trims the value; for example, " ab12 " becomes "ab12" and a whitespace-only
            // string becomes null.
            val value = raw.trim()
            return value.ifEmpty { null }
        }
    }
}
