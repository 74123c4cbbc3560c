/*
 * Mutable state shared by the per-second usage check, the countdown and the host. Callers assign
 * its fields directly, running gates the counting, and stop or release ends a try. stop cancels
 * and clears both timers, so a second call does nothing more; release also sends a local broadcast
 * to the task page.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;

/** The state of one task tried in another app: how long it must stay open and how long it has. */
public class MonitorState implements TaskTimer {
    public final TaskTimerHost host;
    public Context context;
    /** Seconds the app must be used, and seconds used so far. */
    public int needTime;
    public int totalTime;
    public String taskId;
    public String packageName;
    /** Milliseconds the user has for the try; 0 for no limit. */
    public long timeOut;
    public boolean tryRecord;
    public Timer timer;
    public boolean running;
    public CountDownTimer countDownTimer;

    public MonitorState(TaskTimerHost host) {
        this.host = host;
    }

    @Override
    public void stop() {
        running = false;
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // try needs a new one.
            timer.cancel();
            timer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** Tells the task page to let the monitor go (it unbinds the service). */
    public void release() {
        stop();
        // context must be set before release, because LocalBroadcastManager needs it. The
        // broadcast stays inside this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.torravio.app.task.jtrw.mzqjtrw.activity.MzqMsgReceiver").putExtra("unBindService", true));
    }
}
