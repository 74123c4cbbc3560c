/*
 * Measures how long one app has been in the foreground since a start time. It pairs the app's
 * move-to-foreground and move-to-background events from UsageStatsManager and adds up the gaps
 * between them. getRealAppUsageTime adds those seconds to the seconds already credited.
 * getAppRefInfo puts a seconds count beside the relation details built for the package.
 */
package com.elrerel.lib.module.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.elrerel.lib.module.utils.other.CommonBuildApiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * How long a task's app has been in use, from the system's usage records.
 */
public class AppUsageStatsManager {

    private static final AppUsageStatsManager INSTANCE = new AppUsageStatsManager();

    public static AppUsageStatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Seconds played: those credited when the task was applied for, plus the seconds the app has
     * been in the foreground since applyTime (milliseconds, or seconds).
     */
    public long getRealAppUsageTime(Context context, long applyTime, long initAppExperienceSeconds, String packageName) {
        // Values below 100,000,000,000 are taken as seconds and multiplied by 1000; larger values
        // are already milliseconds.
        long since = applyTime < 100000000000L ? applyTime * 1000 : applyTime;
        return initAppExperienceSeconds + foregroundMillis(context, since, packageName) / 1000;
    }

    /**
     * What the finish request reports of the app: its relation to the device and the seconds played.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getAppRefInfo(Context context, long seconds, String packageName) {
        Map<String, Object> info = new HashMap<>();
        for (Map.Entry<Object, Object> e : ((Map<Object, Object>) CommonBuildApiParams.buildRelationInfo(context, packageName)).entrySet()) {
            info.put(String.valueOf(e.getKey()), e.getValue());
        }
        info.put("experienceSeconds", seconds);
        return info;
    }

    private long foregroundMillis(Context context, long since, String packageName) {
        // Returns 0 when there is no context, no usage service or no package name.
        UsageStatsManager usm = context == null ? null : (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null || packageName == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(since, now);
        UsageEvents.Event event = new UsageEvents.Event();
        long total = 0;
        long resumed = -1;
        while (events != null && events.getNextEvent(event)) {
            if (!packageName.equals(event.getPackageName())) {
                continue;
            }
            // A foreground event with no matching background event is overwritten by the next
            // foreground event, so only the last open start counts.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                resumed = event.getTimeStamp();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && resumed >= 0) {
                total += event.getTimeStamp() - resumed;
                resumed = -1;
            }
        }
        // An app still in the foreground is counted up to now. For example, an app opened 10,000
        // ms before now, with 5,000 ms already summed, gives 15,000.
        return resumed >= 0 ? total + now - resumed : total;
    }
}
