/*
 * Serializes emissions to a downstream Observer through the wip counter. The caller that moves wip
 * from 0 emits directly, and other callers park their values in the queue. Whoever owns the
 * counter then runs QueueDrainHelper.drainLoop, which calls back into accept, done, cancelled,
 * error and leave.
 */
package reactive.internal;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.util.ObservableQueueDrain;
import io.reactivex.internal.util.QueueDrainHelper;

public abstract class QueueDrainObserver extends DrainBase implements Observer, ObservableQueueDrain {

    public final Observer downstream;

    public final SimplePlainQueue queue;

    public volatile boolean cancelled;

    public volatile boolean done;

    public Throwable error;

    public QueueDrainObserver(Observer actual, SimplePlainQueue queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    /**
     * Empty here, so values reach downstream only if a subclass overrides this method.
     */
    @Override
    public void accept(Observer observer, Object v) {
        
    }

    /**
     * Returns the counter after adding delta; the drain loop passes negative deltas to give up
     * ownership.
     */
    @Override
    public final int leave(int delta) {
        return wip.addAndGet(delta);
    }

    @Override
    public final boolean done() {
        return done;
    }

    @Override
    public final boolean cancelled() {
        return cancelled;
    }

    @Override
    public final Throwable error() {
        return error;
    }

    
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    
    public final boolean tryEnterDirect() {
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    /**
     * Example: A owns wip=1 while emitting, and B offers its value, moves wip to 2 and returns;
     * A's leave(-1) then gives 1, not 0, so A runs the drain loop and emits B's value.
     */
    public final void emitOrQueue(Object value, boolean veryEnd, Disposable dispose) {
        final Observer observer = downstream;
        final SimplePlainQueue q = queue;

        if (tryEnterDirect()) {
            accept(observer, value);
            if (leave(-1) == 0) {
                return;
            }
        } else {
            q.offer(value);
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(q, observer, veryEnd, dispose, this);
    }

    
    public final void emitOrQueueIfEmpty(Object value, boolean veryEnd, Disposable dispose) {
        final Observer observer = downstream;
        final SimplePlainQueue q = queue;

        if (tryEnterDirect()) {
            // A non-empty queue holds earlier values, so even the owner queues this value behind
            // them to keep order, and then drains.
            if (q.isEmpty()) {
                accept(observer, value);
                if (leave(-1) == 0) {
                    return;
                }
            } else {
                q.offer(value);
            }
        } else {
            q.offer(value);
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(q, observer, veryEnd, dispose, this);
    }
}
