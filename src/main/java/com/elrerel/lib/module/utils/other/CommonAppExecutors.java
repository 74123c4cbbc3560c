/*
 * Keeps one process-wide fixed pool of three threads for background and network work, reached
 * through an eagerly built singleton.
 */
package com.elrerel.lib.module.utils.other;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads the SDK runs its background work on.
 */
public class CommonAppExecutors {

    private static final CommonAppExecutors INSTANCE = new CommonAppExecutors();

    /**
     * At most three tasks run at once; further tasks wait in the pool's unbounded queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    public static CommonAppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
