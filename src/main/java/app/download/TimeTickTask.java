/*
 * A TimerTask that builds the label text on the timer thread and posts the view update to the main
 * thread, where views may be changed.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;

import java.util.TimerTask;

/** Each second, shows on the helper's label how long it has been open. */
public class TimeTickTask extends TimerTask {
    public final ScreenShotHelperService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;

    public TimeTickTask(ScreenShotHelperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The counter starts at 0 and advances after it is read, so the first run shows "0s" and
        // the next "1s".
        String text = service.title + "  " + seconds++ + "s";
        handler.post(() -> service.floatView.rootView.setText(text));
    }
}
