/*
 * One shared pool of three threads with an unbounded queue. Extra requests wait their turn, and
 * the threads are never shut down.
 */
package app.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's network requests off the main thread. */
public final class NetThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private NetThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
