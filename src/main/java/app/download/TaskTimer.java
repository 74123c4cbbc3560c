/*
 * Lets the caller end the timing of a task tried elsewhere.
 */
package app.download;

/** The timing of a task tried in another app. */
public interface TaskTimer {
    void stop();
}
