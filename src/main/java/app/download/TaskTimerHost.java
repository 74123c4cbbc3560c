/*
 * Receives the remaining seconds and the return hint, for display.
 */
package app.download;

/** Shows the tried task's time to the user. */
public interface TaskTimerHost {
    void showRemainingTime(int remainingTimeSeconds);

    void showReturnHint();
}
