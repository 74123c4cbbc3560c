/*
 * Routes a jump request, given as a JSON target string plus a type string, to an in-app web page,
 * another app by package or scheme URL, the system browser, or a host-app activity by class name.
 * navigate parses the JSON into plain maps and lists with jsonToMap. The open method for the type
 * then reads its fields, fills ${key} placeholders from customParams, and appends params as an
 * encoded query with buildUrl before starting an Intent from context. Failures end in reportError,
 * which calls onError and then posts a jump_error event to the main looper.
 */
package com.tornelor.sdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * 页面跳转导航层
 *
 * 通过 [navigate] 方法，根据 jumpType 将用户路由到目标页面。
 * - INNER_WEB      → WebPageActivity（内嵌 WebView）
 * - SCHEME_CROSS_APP → 系统跨应用 Scheme 启动（启动其他 APP）
 * - SYSTEM_BROWSER → 系统浏览器打开
 * - HOST_APP_PAGE  → 接入方 APP 内部页面（按类名启动）
 * - NONE           → 不做任何操作
 */
class JumpNavigator(
   val context: Context,
   val customParams: Map<String, String> = emptyMap(),
   val onError: ((String) -> Unit)? = null
) {

   companion object {
      private const val TAG = "DemoSdk-Navigation"
   }

   // ──────────────────────────────────────────────────────────────────────────
   // 入口路由
   // ──────────────────────────────────────────────────────────────────────────

   /**
    * 根据 [jumpType] 分发到对应的跳转实现。
    *
    * @param jumpTargetRaw 原始 jumpTarget JSON 字符串
    * @param jumpType      跳转类型字符串（NONE / INNER_WEB / SCHEME_CROSS_APP / SYSTEM_BROWSER / HOST_APP_PAGE）
    */
   fun navigate(jumpTargetRaw: String, jumpType: String) {
      // NONE returns before parsing, so a malformed jumpTargetRaw with this type is never
      // reported.
      if (jumpType == "NONE") return

      // Any parse failure, including a top-level JSON array, is logged and reported once, and
      // nothing is launched.
      val targetMap = try {
         jsonToMap(JSONObject(jumpTargetRaw))
      } catch (e: Exception) {
         Log.e(TAG, "jumpTarget JSON 解析失败: $jumpTargetRaw", e)
         reportError("跳转配置解析失败")
         return
      }

      Log.d(TAG, "navigate: jumpType=$jumpType target=$targetMap")

      // This catch covers exceptions the open methods do not catch themselves, for example from
      // WebPageActivity.launcher.launch. An unknown type only logs a warning and never reaches
      // onError.
      try {
         when (jumpType) {
            "INNER_WEB" -> openInnerWeb(targetMap)
            "SCHEME_CROSS_APP" -> openCrossApp(targetMap)
            "SYSTEM_BROWSER" -> openSystemBrowser(targetMap)
            "HOST_APP_PAGE" -> openHostAppPage(targetMap)
            else -> Log.w(TAG, "未知跳转类型: $jumpType")
         }
      } catch (e: Exception) {
         Log.e(TAG, "跳转失败", e)
         reportError("跳转失败: ${e.message}")
      }
   }

   // ──────────────────────────────────────────────────────────────────────────
   // 各类型实现
   // ──────────────────────────────────────────────────────────────────────────

   /** INNER_WEB：内嵌 WebView 打开 */
   fun openInnerWeb(target: Map<String, Any?>) {
      val rawUrl = target["url"] as? String ?: return
      val params = (target["params"] as? Map<String, Any?>) ?: emptyMap()
      val url = buildUrl(resolvePlaceholders(rawUrl), params)
      val showBack = target["showBack"] as? Boolean ?: true
      WebPageActivity.launcher.launch(context, url, showBack)
      Log.d(TAG, "INNER_WEB: url=$url showBack=$showBack")
   }

   /**
    * SCHEME_CROSS_APP：启动其他应用
    *
    * - launch_by_pkg: 按包名启动，目标 Activity 未找到时降级到应用市场
    * - 其他: 用 schemeUrl 构造 Intent.ACTION_VIEW 启动
    */
   fun openCrossApp(target: Map<String, Any?>) {
      // Missing fields become empty strings, so the blank checks below choose the branch.
      val scheme = target["scheme"] as? String ?: ""
      val schemeUrl = target["schemeUrl"] as? String ?: ""
      val packageName = target["packageName"] as? String ?: ""
      val query = target["query"] as? String ?: ""
      val params = (target["params"] as? Map<String, Any?>) ?: emptyMap()
      val resolvedQuery = resolvePlaceholders(query)

      // Only the exact value launch_by_pkg selects package launch; any other scheme, including
      // empty, uses schemeUrl.
      if (scheme == "launch_by_pkg") {
         // 按包名启动
         if (packageName.isNotBlank()) {
            launchByPackage(packageName)
         } else {
            Log.w(TAG, "SCHEME_CROSS_APP: 按包名启动但未填包名")
            reportError("请配置目标包名")
         }
      } else {
         // 用 schemeUrl 启动
         if (schemeUrl.isNotBlank()) {
            val base = buildUrl(resolvePlaceholders(schemeUrl), params)
            val sep = if (base.contains("?")) "&" else "?"
            val full = if (resolvedQuery.isNotBlank()) "$base$sep$resolvedQuery" else base
            launchByScheme(full)
         } else {
            Log.w(TAG, "SCHEME_CROSS_APP: 自定义 Scheme 但未填地址")
            reportError("请配置 Scheme 地址")
         }
      }
   }

   /** SYSTEM_BROWSER：系统默认浏览器打开 */
   fun openSystemBrowser(target: Map<String, Any?>) {
      // Any start failure, including having no browser, is reported here rather than by navigate.
      val rawUrl = target["url"] as? String ?: return
      val params = (target["params"] as? Map<String, Any?>) ?: emptyMap()
      val url = buildUrl(resolvePlaceholders(rawUrl), params)
      try {
         val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         }
         context.startActivity(intent)
         Log.d(TAG, "SYSTEM_BROWSER: $url")
      } catch (e: Exception) {
         Log.e(TAG, "系统浏览器打开失败", e)
         reportError("系统浏览器打开失败")
      }
   }

   /** HOST_APP_PAGE：按类名启动接入方 APP 内部 Activity */
   fun openHostAppPage(target: Map<String, Any?>) {
      // params go through resolveDeep, not buildUrl, so placeholders in nested maps and lists are
      // filled too. A missing or non-object params becomes an empty map.
      val activityClass = target["activityClass"] as? String
      val params = (resolveDeep(target["params"]) as? Map<String, Any?>) ?: emptyMap()
      if (!activityClass.isNullOrBlank()) {
         startHostActivity(activityClass, params)
      } else {
         reportError("请配置 Activity 类名")
      }
   }

   // ──────────────────────────────────────────────────────────────────────────
   // 工具方法
   // ──────────────────────────────────────────────────────────────────────────

   /** 将 JSON 对象递归转换为 Map（JSONObject.NULL 转为 null） */
   fun jsonToMap(obj: JSONObject): Map<String, Any?> {
      // Nested objects become maps and arrays become lists, with object elements converted. Other
      // values keep the boxed types org.json produced, which startHostActivity later matches on.
      val map = mutableMapOf<String, Any?>()
      for (key in obj.keys()) {
         val value = obj.get(key)
         map[key] = when (value) {
            is JSONObject -> jsonToMap(value)
            is JSONArray -> (0 until value.length()).map { i ->
               val item = value.get(i)
               if (item is JSONObject) jsonToMap(item) else item
            }
            // JSONObject.NULL is a sentinel object, so it is matched by equality rather than by
            // type.
            JSONObject.NULL -> null
            else -> value
         }
      }
      return map
   }

   /** 将占位符（${key}）替换为 customParams 的值 */
   fun resolvePlaceholders(text: String): String {
      // An unknown name is replaced by an empty string rather than left in the text. Example: with
      // customParams {uid: 42}, a=${uid}&b=${x} becomes a=42&b=. The first } closes a placeholder.
      return text.replace(Regex("""\$\{([^}]+)\}""")) { match ->
         val placeholder = match.groupValues[1]
         customParams[placeholder] ?: ""
      }
   }

   /** 递归展开嵌套 JSON 中的占位符（最多 5 层） */
   fun resolveDeep(value: Any?, depth: Int = 0): Any? {
      // The top call has depth 0, and each map or list level adds one. Values reached at depth 6
      // are returned unchanged, placeholders included. Map keys are never resolved.
      if (depth > 5) {
         Log.w(TAG, "resolveDeep 递归深度超限")
         return value
      }
      return when (value) {
         is String -> resolvePlaceholders(value)
         is Map<*, *> -> value.mapValues { resolveDeep(it.value, depth + 1) }
         is List<*> -> value.map { resolveDeep(it, depth + 1) }
         else -> value
      }
   }

   /** 拼接 URL 查询参数（已 URL 编码） */
   fun buildUrl(baseUrl: String, params: Map<String, Any?>): String {
      if (params.isEmpty()) return baseUrl
      val sb = StringBuilder(baseUrl)
      var first = !baseUrl.contains("?")
      for ((key, value) in params) {
         if (first) {
            sb.append("?")
            first = false
         } else {
            sb.append("&")
         }
         sb.append(Uri.encode(key)).append("=")
            .append(Uri.encode(resolvePlaceholders(value?.toString() ?: "")))
      }
      return sb.toString()
   }

   // ──────────────────────────────────────────────────────────────────────────
   // 底层实现
   // ──────────────────────────────────────────────────────────────────────────

   /**
    * 按包名启动应用
    * 目标 Activity 未找到时打开应用市场。
    */
   fun launchByPackage(packageName: String) {
      // If no launcher activity matches the package, for example when the app is not installed,
      // startActivity throws ActivityNotFoundException and openMarket takes over. Any other
      // exception is only reported.
      try {
         val intent = Intent(Intent.ACTION_MAIN).apply {
            setPackage(packageName)
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         }
         context.startActivity(intent)
      } catch (e: ActivityNotFoundException) {
         Log.w(TAG, "launchByPackage: 目标 Activity 未找到: $packageName")
         openMarket(packageName)
      } catch (e: Exception) {
         Log.e(TAG, "launchByPackage 失败: $packageName", e)
         reportError("打开应用失败")
      }
   }

   /**
    * 用完整 scheme URL 启动其他应用。
    * 无应用可处理时 startActivity 抛 ActivityNotFoundException，统一 catch。
    */
   fun launchByScheme(url: String) {
      try {
         val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_INCLUDE_STOPPED_PACKAGES also lets the intent match apps in the stopped state.
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
         }
         context.startActivity(intent)
         Log.d(TAG, "launchByScheme: $url")
      } catch (e: ActivityNotFoundException) {
         Log.w(TAG, "无可处理该 Scheme 的应用: $url")
         reportError("未安装可处理该链接的应用")
      } catch (e: Exception) {
         Log.e(TAG, "launchByScheme 失败: $url", e)
         reportError("链接打开失败")
      }
   }

   /**
    * The class is always looked up inside context.packageName. Only String, Int, Long, Float,
    * Double and Boolean values become extras; nulls, lists and maps are dropped. A whole-valued
    * Double goes in as a Long through the Serializable overload: 3.0 arrives as 3L, while 3.5
    * stays a Double. Any failure, such as an unknown class name, is reported with the exception
    * message.
    */
   fun startHostActivity(className: String, params: Map<String, Any?>) {
      try {
         val intent = Intent().apply {
            setClassName(context.packageName, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            for ((key, value) in params) {
               when (value) {
                  is String -> putExtra(key, value)
                  is Int -> putExtra(key, value)
                  is Long -> putExtra(key, value)
                  is Float -> putExtra(key, value)
                  // 整数值的 Double 以 Long 传递
                  is Double -> putExtra(key, (if (value == value.toLong().toDouble()) value.toLong() else value) as Serializable)
                  is Boolean -> putExtra(key, value)
               }
            }
         }
         context.startActivity(intent)
      } catch (e: Exception) {
         reportError("页面跳转失败: ${e.message}")
      }
   }

   /**
    * onError runs on the caller's thread right away. The jump_error event is always posted to the
    * main looper, so it runs after the current main-thread task even when reportError is called on
    * the main thread.
    */
   fun reportError(message: String) {
      Log.w(TAG, "跳转错误: $message")
      onError?.invoke(message)

      // 在主线程分发 jump_error 事件
      Handler(Looper.getMainLooper()).post {
         reportJumpError(message)
      }
   }

   /**
    * 通过 WebView 的事件分发机制发出 jump_error 事件，payload 含 message。
    */
   fun reportJumpError(message: String) {
      val data = mapOf<String, Any>(
         "message" to message
      )
      // The payload holds only the message, under the key message.
      TorneLorWebView.dispatcher.dispatch("jump_error", data)
   }

   /**
    * 打开应用市场（对应目标包名的页面）
    * 优先尝试 market:// schemeUrl，失败降级到 Play Store Web
    */
   fun openMarket(packageName: String) {
      try {
         val uri = Uri.parse("market://details?id=$packageName")
         val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         }
         context.startActivity(intent)
         Log.d(TAG, "openMarket: market:// $packageName")
      } catch (e: ActivityNotFoundException) {
         Log.w(TAG, "无应用市场可处理 market:// scheme")
         // 降级方案：直接使用 Play Store Web URL，不依赖 PackageManager 查询
         try {
            val webUri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, webUri).apply {
               addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            Log.d(TAG, "openMarket: Play Store web $packageName")
         } catch (e2: Exception) {
            Log.e(TAG, "应用市场打开失败", e2)
            reportError("无法打开应用市场")
         }
      }
   }
}
