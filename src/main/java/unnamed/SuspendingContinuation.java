package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public final ChannelReceiver owner;
    public Object result;
    public int label;

    public SuspendingContinuation(ChannelReceiver owner, Continuation c) {
        super(c);
        this.owner = owner;
    }

    @Override
    protected final Object invokeSuspend(Object arg) {
        result = arg;
        // Sets the sign bit as a flag on the label. A suspended result is passed through, and any
        // other result is wrapped in a ChannelResultHolder.
        label |= Integer.MIN_VALUE;
        Object r = ChannelReceiver.receiveCatching(owner, this);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : new ChannelResultHolder(r);
    }
}
