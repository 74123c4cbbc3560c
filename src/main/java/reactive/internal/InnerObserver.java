/*
 * Subscribes to one inner source for an InnerCallbacks owner, forwards each signal to that owner,
 * and exposes a queue the owner drains. If the upstream supports queue fusion, the observer reuses
 * the upstream's queue; otherwise it creates its own. fusionMode then decides whether onNext hands
 * values over directly or only requests a drain.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.util.QueueDrainHelper;

public final class InnerObserver extends AtomicReference<Disposable> implements Observer, Disposable {

    public final InnerCallbacks parent;

    public final int prefetch;

    public volatile boolean done;

    /**
     * 0 means no fusion, 1 synchronous and 2 asynchronous; only onSubscribe writes it.
     */
    public int fusionMode;

    public SimpleQueue queue;

    public InnerObserver(InnerCallbacks parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            if (d instanceof QueueDisposable) {
                @SuppressWarnings("unchecked")
                QueueDisposable qd = (QueueDisposable) d;

                // mode 1: synchronous fusion, mode 2: asynchronous fusion
                int m = qd.requestFusion(3);
                // In synchronous fusion the queue already holds every item, so the source is
                // marked done immediately and the owner is told it completed.
                if (m == 1) {
                    fusionMode = m;
                    queue = qd;
                    done = true;
                    parent.innerComplete(this);
                    return;
                }
                if (m == 2) {
                    fusionMode = m;
                    queue = qd;
                    return;
                }
            }

            // The negative capacity hint asks the helper for an unbounded linked queue with a
            // chunk size of prefetch.
            queue = QueueDrainHelper.createQueue(-prefetch);
        }
    }

    @Override
    public void onNext(Object t) {
        if (fusionMode == 0) {
            parent.innerNext(this, t);
        } else {
            // Under fusion the value already sits in the fused queue, so only a drain is
            // requested.
            parent.drain();
        }
    }

    @Override
    public void onError(Throwable e) {
        parent.innerError(this, e);
    }

    @Override
    public void onComplete() {
        parent.innerComplete(this);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    public boolean isDone() {
        return done;
    }

    public SimpleQueue getQueue() {
        return queue;
    }

    public void markDone() {
        done = true;
    }
}
