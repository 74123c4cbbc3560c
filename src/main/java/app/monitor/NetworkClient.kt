/*
 * Sends JSON bodies by HTTP POST with an X-App-Key header and computes a SHA-256 fingerprint of
 * the app's signing certificate. Both post methods switch to Dispatchers.IO and build a request on
 * one lazily created OkHttp client. They return the response body text wrapped in Result, so
 * exceptions come back as a failure rather than being thrown. An HTTP error status does not raise
 * an exception, so a 4xx or 5xx reply still arrives as a success holding its body.
 * loadAppSignature stores the fingerprint in appSignature.
 */
package app.monitor

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Network client - handle app-key authenticated HTTP requests
 */
class NetworkClient {
    /**
     * Null until loadAppSignature runs, and null again whenever the fingerprint can't be computed.
     */
    private var appSignature: String? = null
    private var initialized = false
    /** Logs each request when on. */
    var debugEnabled = false

    /**
     * Parsed once per instance and shared by both post methods as the request body content type.
     */
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    /**
     * Built on the first request and then reused by every call on this instance, with 10-second
     * connect, read and write timeouts.
     */
    private val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    companion object {
        /**
         * Compute SHA-256 of app signing certificate.
         * Returns hex string in format: "AA:BB:CC:..."
         */
        fun computeSigningCertSha256(context: Context): String? {
            // Any failure in package lookup, certificate parsing or hashing is logged and turned
            // into null, so callers never see an exception from here.
            return try {
                // On API 28 and above GET_SIGNING_CERTIFICATES is used; older versions fall back
                // to the deprecated GET_SIGNATURES flag.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                }

                // signingInfo may be null, so the safe call lets a missing value reach the empty
                // check below as null.
                val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.signingInfo?.apkContentsSigners
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.signatures
                }

                // A null array and an empty array both end here, and this return leaves the whole
                // function with null.
                if (signatures.isNullOrEmpty()) {
                    Log.w("GYNetworkClient", "No signing certificates found")
                    return null
                }

                // Use first signer's certificate
                val cert = signatures[0].toByteArray()
                // The raw signature bytes are parsed as an X.509 certificate, and the digest below
                // is taken over its encoded form.
                val certFactory = CertificateFactory.getInstance("X.509")
                val x509 = certFactory.generateCertificate(
                    cert.inputStream()
                ) as X509Certificate

                val digest = MessageDigest.getInstance("SHA256")
                // Each digest byte becomes two uppercase hex digits joined by colons; negative
                // bytes print unsigned, so bytes 10 and -1 give "0A:FF", and a 32-byte digest
                // gives 95 characters.
                val hashBytes = digest.digest(x509.encoded)

                // Convert to colon-separated hex format
                hashBytes.joinToString(":") { byte ->
                    "%02X".format(byte)
                }
            } catch (e: Exception) {
                Log.w("GYNetworkClient", "Failed to compute signing cert SHA256: ${e.message}")
                null
            }
        }
    }

    /**
     * Load app signature from context
     */
    fun loadAppSignature(context: Context) {
        // Failures are only logged, and appSignature keeps whatever computeSigningCertSha256
        // returned.
        try {
            // Overwrites any earlier value, including with null.
            appSignature = computeSigningCertSha256(context)
            if (appSignature != null) {
                Log.d("GYNetworkClient", "App signature SHA256: $appSignature")
            }
        } catch (e: Exception) {
            Log.w("GYNetworkClient", "Failed to get app signature: ${e.message}")
        }
    }

    /**
     * POST request, body is the given string payload
     */
    suspend fun postJson(url: String, appKey: String, payload: String): Result<String> =
        withContext(Dispatchers.IO) {
            // runCatching wraps I/O errors and the IllegalArgumentException that
            // Request.Builder.url throws for a malformed URL into a failed Result.
            runCatching {
                if (debugEnabled) Log.d("GYNetworkClient", "POST $url")
                val request = Request.Builder()
                    .url(url)
                    .header("X-App-Key", appKey)
                    .post(payload.toRequestBody(JSON_MEDIA_TYPE))
                    .build()
                // use closes the response after reading it; a missing body becomes an empty string
                // rather than null.
                httpClient.newCall(request).execute().use { response ->
                    response.body?.string().orEmpty()
                }
            }
        }

    /**
     * POST request, body is JSON object
     */
    suspend fun postWithParams(url: String, appKey: String, params: Map<String, Any>): Result<String> =
        withContext(Dispatchers.IO) {
            // Same flow as postJson, except that the map is serialized with JSONObject, and no
            // debug log is written.
            runCatching {
                val request = Request.Builder()
                    .url(url)
                    .header("X-App-Key", appKey)
                    .post(JSONObject(params).toString().toRequestBody(JSON_MEDIA_TYPE))
                    .build()
                // The body is read inside use, so the connection is released even if reading
                // fails.
                httpClient.newCall(request).execute().use { response ->
                    response.body?.string().orEmpty()
                }
            }
        }
}
