/*
 * Suspension frame for SdkConfigManager.fetchConfig. It stores the resumed result and a state
 * word, then re-enters fetchConfig with itself as the continuation so the call carries on.
 */
package app.monitor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProbeContinuation extends ContinuationImpl {
    public final SdkConfigManager manager;
    public String name;
    public SdkConfigManager sdkConfig;
    public int state;
    public Object result;

    public ProbeContinuation(SdkConfigManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return manager.fetchConfig(null, null, this);
    }
}
