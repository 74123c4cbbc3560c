/*
 * Callbacks through which an InnerObserver reports values, errors, completion and drain requests
 * to its owner.
 */
package reactive.internal;

public interface InnerCallbacks {

    void drain();

    void innerNext(InnerObserver inner, Object value);

    void innerError(InnerObserver inner, Throwable e);

    void innerComplete(InnerObserver inner);
}
