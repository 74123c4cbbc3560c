/*
 * Delivers posted events to registered objects by type. register scans the target's class once for
 * receiver methods and keeps them keyed by the target. post walks every target and each of its
 * methods, and any method whose parameter type accepts the event is run through the scheduler for
 * that method's mode. unregister drops the target, so it gets no later events.
 */
package com.elrerel.lib.module.bus;

import com.elrerel.lib.module.bus.method.AnnotationMethodFinder;
import com.elrerel.lib.module.bus.method.MethodFinder;
import com.elrerel.lib.module.bus.scheduler.Scheduler;
import com.elrerel.lib.module.bus.scheduler.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event bus. A registered object receives, through its @BusReceiver methods, every
 * posted event of the type a method takes, on the thread the method's mode names.
 */
public class Bus {

    public enum EventMode {
        /** On the thread that posts. */
        Sender,
        /** On the main thread. */
        Main,
        /** On a background thread. */
        Thread
    }

    private static final Bus DEFAULT = new Bus();

    private final Map<Object, Set<MethodInfo>> receivers = new ConcurrentHashMap<>();
    private final MethodFinder finder = new AnnotationMethodFinder();
    private final Scheduler sender = Schedulers.sender(this);
    private final Scheduler main = Schedulers.main(this);
    private final Scheduler thread = Schedulers.thread(this);

    public static Bus getDefault() {
        return DEFAULT;
    }

    public <T> void register(T target) {
        if (target != null) {
            // Registering the same target again replaces its method set instead of adding a second
            // one, so its methods are not called twice for one event.
            receivers.put(target, finder.find(this, target.getClass()));
        }
    }

    /**
     * Harmless for a target that was never registered.
     */
    public <T> void unregister(T target) {
        if (target != null) {
            receivers.remove(target);
        }
    }

    public <E> void post(final E event) {
        if (event == null) {
            return;
        }
        for (Map.Entry<Object, Set<MethodInfo>> entry : receivers.entrySet()) {
            final Object target = entry.getKey();
            for (final MethodInfo info : entry.getValue()) {
                // isInstance also matches subtypes, so a method taking Object receives every
                // event.
                if (info.eventType.isInstance(event)) {
                    // Any mode other than Sender or Thread, including Main, goes to the main
                    // scheduler.
                    Scheduler scheduler = info.mode == EventMode.Sender ? sender : info.mode == EventMode.Thread ? thread : main;
                    scheduler.post(() -> info.invoke(target, event));
                }
            }
        }
    }
}
