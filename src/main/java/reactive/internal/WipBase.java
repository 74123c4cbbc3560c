/*
 * Provides the work-in-progress counter, starting at 0, that QueueDrainObserver's enter and leave
 * update.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class WipBase extends PropertyProbe {

    public final AtomicInteger wip = new AtomicInteger();

}
