/*
 * Counts the seconds in which one package is in front, for a try task, and reports the seconds
 * left to the host on each tick. Each run reads the shared MonitorState, asks recent usage events
 * which app is in front, adds one to totalTime when it matches, and may save the try record. Once
 * needTime is reached it shows the return hint and calls stop(), which cancels the state's timer
 * and countdown. lastForeground carries the last answer from one run to the next.
 */
package app.download;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * Runs each second: a second in which the tried app is in front counts toward the task. The
 * time used is kept as the try record, so a return within the hour goes on from there.
 */
public class AppUsageCheckTask extends TimerTask {
    public final MonitorState state;
    private String lastForeground;

    public AppUsageCheckTask(MonitorState state) {
        this.state = state;
    }

    @Override
    public void run() {
        // A null from foregroundPackage never equals packageName, so that second is not counted.
        // packageName must be set before the first run, or this line throws.
        if (!state.running || !state.packageName.equals(foregroundPackage())) {
            return;
        }
        state.totalTime++;
        if (state.tryRecord) {
            try {
                // The record is rewritten on every counted second with addTime set to now, so the
                // saved totalTime trails by at most one second. A JSON or preferences error is
                // only printed, and counting goes on.
                PrefsHelper.putString(state.context, "mzq_task_try_recode", new JSONObject()
                        .put("taskId", state.taskId).put("addTime", System.currentTimeMillis())
                        .put("taskTime", state.needTime).put("totalTime", state.totalTime).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: needTime 30 and totalTime 28 give 2 seconds shown. At totalTime 30, remaining
        // is 0, so the hint shows and stop() ends the counting.
        int remaining = state.needTime - state.totalTime;
        state.host.showRemainingTime(remaining);
        if (remaining <= 0) {
            state.host.showReturnHint();
            state.stop();
        }
    }

    /** The app last brought to the front and not paused since, from usage access; null without it. */
    private String foregroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) state.context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last minute of events is read. The previous answer seeds last, so an app
        // resumed more than a minute ago still counts as in front until a pause from it is seen.
        UsageEvents events = usage.queryEvents(now - 60_000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String last = lastForeground;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // A resume always replaces the answer. A pause clears it only when it comes from the
            // package currently held, so a late pause from another app leaves the front app in
            // place.
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                last = event.getPackageName();
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED
                    && event.getPackageName().equals(last)) {
                last = null;
            }
        }
        lastForeground = last;
        return last;
    }
}
