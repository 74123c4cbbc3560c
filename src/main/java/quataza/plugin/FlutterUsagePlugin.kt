/*
 * Bridges the Flutter method channel "flutter_usage_plugin" to Android package-manager,
 * settings-screen and usage-statistics calls. onAttachedToEngine must run first: it registers this
 * object as the call handler and stores the application context that every helper below relies on.
 * onMethodCall chooses a branch by method name, calls the matching helper and answers through the
 * Result. Unknown names get notImplemented. A second channel, an event stream, keeps its sink in
 * eventSink while a Dart listener is subscribed. Usage time and the permission check are passed on
 * to UsageStatsHelper.
 */
package quataza.plugin

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterUsagePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Non-null only between the event stream's onListen and onCancel callbacks.
     */
    private var eventSink: EventChannel.EventSink? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_usage_plugin")
        channel.setMethodCallHandler(this)
        // This is the application context, not an activity, so every startActivity call in this
        // class sets FLAG_ACTIVITY_NEW_TASK.
        context = flutterPluginBinding.applicationContext

        // 注册监控事件通道
        EventChannel(flutterPluginBinding.binaryMessenger, "flutter_usage_plugin/monitor_event")
            .setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    eventSink = events
                }

                override fun onCancel(arguments: Any?) {
                    eventSink = null
                }
            })
    }


    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when {
            call.method == "getVersion" -> {
                // The raw argument is the package name itself. A null argument replies null
                // without querying the package manager.
                val packageName = call.arguments as String?
                val versionName = if (packageName != null) getVersionName(packageName) else null
                result.success(versionName)
            }
            call.method == "isApk" -> {
                // Here the raw argument is cast straight to a path string, whereas installApk
                // reads the path from a "filePath" map entry.
                val filePath = call.arguments as String
                val isApk = isApkFile(filePath)
                result.success(isApk)
            }
            call.method == "installApk" -> {
                val filePath = call.argument<String>("filePath")
                // For a package com.example.app this gives com.example.app.fileprovider. A
                // FileProvider must be declared under exactly that authority, or getUriForFile in
                // installApk throws.
                val authority = context.applicationInfo.packageName + ".fileprovider"

                if (filePath != null) {
                    installApk(filePath, authority)
                    // True only means the installer screen was started; the result of the install
                    // is not reported back.
                    result.success(true)
                } else {
                    result.error("ERROR", "文件路径为空", null)
                }
            }
            // Answers true without performing any check.
            call.method == "checkEnableUsageState" -> result.success(true)
            call.method == "checkUsageStatsPermission" -> {
                result.success(checkUsagePermission())
            }
            call.method == "requestUsageStatsPermission" -> {
                // Replies whether a usage-access settings screen was actually launched.
                val ok = openUsageAccessSettings()
                result.success(ok)
            }
            call.method == "openUsageStatsSettings" -> {
                // Same screen as above, but the launch outcome is dropped and the reply is always
                // null.
                openUsageAccessSettings()
                result.success(null)
            }
            call.method == "openAppSettings" -> {
                openAppSettings()
                result.success(null)
            }
            call.method == "getTotalTime" -> {
                // A missing packageName becomes an empty string instead of an error. The reply is
                // foreground milliseconds over UsageStatsHelper's fixed window.
                val pkg = call.argument<String>("packageName") ?: ""
                result.success(UsageStatsHelper.getForegroundTime(context, pkg))
            }
            call.method == "getManufacturer" -> {
                // 返回设备厂商
                result.success(Build.MANUFACTURER)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Checks whether the file at the given path can be parsed as an APK.
     */
    fun isApkFile(filePath: String): Boolean {
        // Any exception is turned into false rather than passed back to Dart.
        return try {
            val pm = context.packageManager
            // Flags 0 asks only for the basic package fields, which is enough to read packageName.
            val info: PackageInfo? = pm.getPackageArchiveInfo(filePath, 0)
            // A valid APK info must not only exist but also contain a package name.
            info != null && info.packageName != null
        } catch (e: Exception) {
            false
        }
    }

    // 判断当前是否已获得使用统计权限
    fun checkUsagePermission(): Boolean {
        return UsageStatsHelper.hasUsageStatsPermission(context)
    }

    // Helper: 尝试直接打开 UsageAccess 设置页（并加入回退策略），返回是否成功启动设置页
    fun openUsageAccessSettings(): Boolean {
        // Tries the package-specific intent first, then the generic one. It returns false when
        // neither resolves, and shows the toast only when an exception occurs.
        return try {
            // 首选：使用系统常量打开使用访问授权页
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                data = Uri.parse("package:${context.applicationInfo.packageName}")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // Resolving before launching avoids an ActivityNotFoundException on devices with no
            // handler for this intent and data.
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent)
                return true
            }

            // 备选：尝试不带包名构造并打开
            val fallback = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                data = null
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (canResolveIntent(context, fallback)) {
                context.startActivity(fallback)
                return true
            }

            return false
        } catch (e: Exception) {
            // 出错时提示用户前往设置手动开启
            Toast.makeText(context, "请在设置中查找“有权查看使用情况的应用”并开启权限", Toast.LENGTH_LONG).show()
            return false
        }
    }

    fun getVersionName(packageName: String): String? {
        return try {
            // For a package that is not installed, getPackageInfo throws NameNotFoundException,
            // which the catch turns into null.
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // The version name can itself be null if the package declares none.
            packageInfo.versionName
        } catch (e: Exception) {
            null
        }
    }

    fun installApk(filePath: String, authority: String) {
        val apkFile = File(filePath)
        // Wraps the file path in a content URI so another app can read it without direct
        // file-system access.
        val uri = FileProvider.getUriForFile(context.applicationContext, authority, apkFile)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Grants the installer that receives the intent temporary read access to the content
            // URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    // 跳转到应用详情页
    fun openAppSettings() {
        // Not checked with canResolveIntent, so a missing handler surfaces as an exception from
        // startActivity.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.applicationInfo.packageName}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    // 便捷判断：给定 intent 是否能被系统处理
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        // resolveActivity returns null when no installed activity can handle the intent.
        return intent.resolveActivity(context.packageManager) != null
    }
}
