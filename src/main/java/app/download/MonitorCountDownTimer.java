/*
 * A countdown that ignores ticks and calls release on the shared MonitorState when it finishes.
 */
package app.download;

import android.os.CountDownTimer;

/** The time the user has for the try; when it runs out the monitor is let go. */
public class MonitorCountDownTimer extends CountDownTimer {
    public final MonitorState state;

    public MonitorCountDownTimer(MonitorState state, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.state = state;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // release first runs stop(), which cancels this timer and clears the state's reference to
        // it, and then sends the broadcast.
        state.release();
    }
}
