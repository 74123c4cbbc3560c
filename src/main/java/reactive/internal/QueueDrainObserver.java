package reactive.internal;

import J3.Observer;
import M3.Disposable;
import R3.Queue;
import c4.DrainCallback;
import c4.QueueDrainHelper;

/**
 * Serializes emission with the wip counter. Only the caller that raises it from 0 emits; others
 * leave their values in the queue.
 */
public abstract class QueueDrainObserver extends DrainBase implements Observer, DrainCallback {

    public final Observer downstream;

    public final Queue queue;

    public volatile boolean cancelled;

    public volatile boolean done;

    public Throwable error;

    public QueueDrainObserver(Observer actual, Queue queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    /**
     * Subclasses override this to deliver; this default emits nothing.
     */
    @Override
    public void onDrainItem(Observer observer, Object v) {
        
    }

    @Override
    public final int addWip(int delta) {
        return wip.addAndGet(delta);
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final Throwable getError() {
        return error;
    }

    
    public final boolean tryEnterDrain() {
        return wip.getAndIncrement() == 0;
    }

    
    public final boolean tryEnterDirect() {
        // A plain read comes first, so a busy observer skips the compare-and-set.
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    public final void emitOrQueue(Object value, boolean veryEnd, Disposable dispose) {
        final Observer observer = downstream;
        final Queue q = queue;

        // Fast path that emits on the caller's thread. If other callers raised wip meanwhile, this
        // caller stays and drains their items.
        if (tryEnterDirect()) {
            onDrainItem(observer, value);
            if (addWip(-1) == 0) {
                return;
            }
        } else {
            q.offer(value);
            // Only the caller that moved wip from 0 drains; others just leave their value queued.
            if (!tryEnterDrain()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(q, observer, veryEnd, dispose, this);
    }

    
    public final void emitOrQueueIfEmpty(Object value, boolean veryEnd, Disposable dispose) {
        final Observer observer = downstream;
        final Queue q = queue;

        if (tryEnterDirect()) {
            // Items already queued go first, so the new value is queued behind them to keep order.
            if (q.isEmpty()) {
                onDrainItem(observer, value);
                if (addWip(-1) == 0) {
                    return;
                }
            } else {
                q.offer(value);
            }
        } else {
            q.offer(value);
            if (!tryEnterDrain()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(q, observer, veryEnd, dispose, this);
    }
}
