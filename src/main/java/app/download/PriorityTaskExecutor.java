/*
 * Core and maximum size are both maxThreads and the queue is unbounded, so the pool never grows
 * past maxThreads and extra tasks wait in first-in, first-out order.
 */
package app.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed pool for download tasks, on threads from the given factory. */
public class PriorityTaskExecutor extends ThreadPoolExecutor {
    public PriorityTaskExecutor(int maxThreads, ThreadFactory threadFactory) {
        super(maxThreads, maxThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), threadFactory);
    }
}
