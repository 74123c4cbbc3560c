/*
 * Bridges observer signals to the supplied Consumer and Action callbacks, holding the upstream
 * Disposable in its own atomic reference. onError and onComplete first swap that reference to
 * DISPOSED, so at most one terminal callback runs. Callback failures are rerouted: failures in
 * onSubscribe and onNext become onError, and failures in the terminal callbacks go to
 * RxJavaPlugins.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class LambdaObserver extends AtomicReference<Disposable>
        implements Observer, Disposable {

    public final Consumer onNextConsumer;
    public final Consumer onErrorConsumer;
    public final Action onCompleteAction;

    public final Consumer onSubscribeConsumer;


    public LambdaObserver(Consumer onNext, Consumer onError,
                          Action onComplete, Consumer onSubscribe) {
        super();
        this.onNextConsumer = onNext;
        onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce accepts only the first Disposable; a later one is rejected by the helper, and
        // onSubscribeConsumer is not called for it.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                s.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(Object t) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                // The upstream is disposed so that no more values arrive, but the reference still
                // holds it rather than DISPOSED, so the onError call below still reaches
                // onErrorConsumer.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // Setting DISPOSED before calling the consumer makes any later onError or onComplete
            // take the already-disposed path.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(new CompositeException(t, ex));
            }
        } else {
            // An error that arrives after termination or disposal has no consumer left, so it goes
            // to the global handler.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }

        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

}
