/*
 * Answers two usage-statistics questions for the plugin: whether this app holds the usage-stats
 * app-op, and how long a package spent in the foreground. Both read system services from the
 * passed context and keep no state apart from the fixed window.
 */
package quataza.plugin

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process

object UsageStatsHelper {
    /**
     * 20 days is 1,728,000,000 ms, and the L suffix keeps the product a Long.
     */
    private const val WINDOW_MS = 20L * 24 * 60 * 60 * 1000 // 20 days

    fun hasUsageStatsPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and the other modes all read as
        // false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * 统计指定包名在过去 20 天内的累计前台时间
     */
    fun getForegroundTime(context: Context, pkgName: String): Long {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
        val endTime = System.currentTimeMillis()
        val beginTime = endTime - WINDOW_MS

        if (usageStatsManager == null) return 0L

        // 聚合查询区间内各包的使用统计
        val aggregated = usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime)
        // A missing service or a package absent from the aggregated map both give 0.
        return aggregated[pkgName]?.totalTimeInForeground ?: 0L
    }
}
