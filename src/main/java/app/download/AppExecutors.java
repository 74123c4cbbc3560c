/*
 * Builds the app's three executors once in the constructor: a priority-aware pool for compute
 * work, a single-thread executor so disk tasks run one at a time in submission order, and a
 * main-thread executor.
 */
package app.download;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors implements CacheStore{
    /**
     * Scales with the core count: with 4 processors this gives 4*2+1 = 9 threads.
     */
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors()*2 + 1;
    public final PriorityTaskExecutor cpuExecutor;
    public final Executor diskExecutor;
    public final Executor mainExecutor;

    public AppExecutors() {
        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory(10);

        this.cpuExecutor = new PriorityTaskExecutor(POOL_SIZE, priorityThreadFactory);
        this.diskExecutor = Executors.newSingleThreadExecutor();
        this.mainExecutor = new MainThreadExecutor();
    }


}
