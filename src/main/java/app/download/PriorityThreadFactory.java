/*
 * The priority is set inside the new thread before the task runs, because
 * Process.setThreadPriority applies to the calling thread. The values are Android levels such as
 * THREAD_PRIORITY_BACKGROUND, not Java thread priorities.
 */
package app.download;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run at the given Android thread priority. */
public class PriorityThreadFactory implements ThreadFactory {
    public final int threadPriority;

    public PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(threadPriority);
            runnable.run();
        });
    }
}
