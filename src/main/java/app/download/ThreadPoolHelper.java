/*
 * Queues runnables on one shared background thread, so jobs run in submission order and never
 * overlap.
 */
package app.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's short background jobs one at a time. */
public final class ThreadPoolHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadPoolHelper() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
