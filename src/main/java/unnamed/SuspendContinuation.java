/*
 * Continuation for the owner's suspending invoke: on resume it stores the result, sets the top bit
 * of label, and calls owner.invoke(null, this) again.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final SuspendMapper owner;
    public int label;
    public Object result;

    public SuspendContinuation(SuspendMapper suspendMapper, Continuation continuation) {
        super(continuation);
        this.owner = suspendMapper;
    }

    @Override
    protected final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= 0x80000000;
        return this.owner.invoke(null, this);
    }
}
