/*
 * Keeps one shared SdkSettings that launch rewrites on each call. launch then either opens
 * TorneLorActivity at once or first posts a login on an IO coroutine and opens the activity back
 * on the UI thread. resetScope cancels any login still running, and the page for that login then
 * never opens.
 */
package com.tornelor.sdk

import android.app.Activity
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import webbridge.HttpResponse
import webbridge.SdkConfig
import java.net.HttpURLConnection
import java.net.URL

/**
 * SDK 核心：登录服务端取 token，保存 H5 页面所需的设置，打开 TorneLorActivity。
 * serverUrl / h5Url 为空时取系统属性 tornelor.server。
 */
object TorneLorSdk {
   private const val TAG = "TorneLor-Sdk"

   class SdkSettings {
      var userUrl: String = ""
      var token: String = ""
      var extraData: Map<String, String> = emptyMap()
      /** H5 video_ad_watch 回调（广告位 id） */
      var primaryListener: ((String) -> Unit)? = null
      /** H5 CUSTOM 跳转回调（target） */
      var fallbackListener: ((String) -> Unit)? = null
   }

   val settings = SdkSettings()
   private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

   fun resetScope() {
      scope.cancel()
      scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
   }

   /** 没有 userId 或登录被拒时以 noLogin 打开；否则用登录拿到的 token 打开 H5。 */
   fun launch(activity: Activity, config: SdkConfig) {
      // An empty serverUrl falls back to the system property, and an empty h5Url falls back to
      // that server.
      val server = config.serverUrl.ifEmpty { System.getProperty("tornelor.server", "") }
      settings.userUrl = config.h5Url.ifEmpty { server }
      // Keys and values become strings: a null value becomes "null", and keys that are equal after
      // conversion keep the last value.
      settings.extraData = (config.extra as Map<*, *>).entries.associate { it.key.toString() to it.value.toString() }
      // Cleared first so a token from an earlier launch is never reused.
      settings.token = ""
      if (config.userId.isEmpty()) {
         open(activity, true)
         return
      }
      val body = JSONObject(mapOf("appKey" to config.appKey, "userId" to config.userId,
         "regDate" to config.regDate, "oaid" to config.oaid)).toString()
      scope.launch {
         var refused = false
         try {
            val response = post("$server/login", body)
            // Any status other than 200 counts as refused, so 201 and 401 both open with noLogin
            // true.
            refused = response.code != 200
            if (refused) Log.w(TAG, "login refused: $response")
            else settings.token = JSONObject(response.body).getString("token")
         } catch (e: Exception) {
            // 网络失败时照常打开，H5 加载失败会显示异常页
            Log.w(TAG, "login failed", e)
         }
         // A network error, or a 200 without a readable token, lands in the catch with refused
         // still false, so the page opens with noLogin false and an empty token.
         activity.runOnUiThread { open(activity, refused) }
      }
   }

   private fun open(activity: Activity, noLogin: Boolean) {
      activity.startActivity(Intent(activity, TorneLorActivity::class.java).putExtra("noLogin", noLogin))
   }

   private fun post(url: String, body: String): HttpResponse {
      val connection = URL(url).openConnection() as HttpURLConnection
      connection.connectTimeout = 10000
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")
      connection.outputStream.use { it.write(body.toByteArray()) }
      val code = connection.responseCode
      // A status of 400 or above reads the error stream, which can be null and then leaves the
      // body null.
      val stream = if (code < 400) connection.inputStream else connection.errorStream
      return HttpResponse(code, stream?.bufferedReader()?.use { it.readText() })
   }
}
