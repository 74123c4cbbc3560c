/*
 * Holds resume state for BehaviorCache.upload: invokeSuspend stores the incoming result, sets the
 * sign bit of label, and calls upload again on the same runner with a null first argument and this
 * continuation.
 */
package app.monitor;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RunContinuation extends ContinuationImpl {
    public BehaviorCache L$0;
    public Serializable L$1;
    public Object L$2;
    public Mutex L$3;
    public Object result;
    public int label;
    public final BehaviorCache runner;

    public RunContinuation(BehaviorCache behaviorcache, Continuation continuation) {
        super(continuation);
        this.runner = behaviorcache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.runner.upload(null, this);
    }
}
