/*
 * Answers a Boolean on each get call, telling whether a flag state's expected flag equals the flag
 * currently held in its state flow; kind decides how a missing state is treated.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullableFlagSupplier implements Callback {
    public final int kind;
    public final FlagState state;

    public NullableFlagSupplier(FlagState flagState, int kind) {
        this.kind = kind;
        this.state = flagState;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            // Kinds 0 and 1 behave alike: a null state gives false, and otherwise the answer comes
            // from a fresh kind-2 supplier on the same state.
            case 0:
                return Boolean.valueOf(this.state != null ? ((Boolean) new NullableFlagSupplier(this.state, 2).get()).booleanValue() : false);
            case 1:
                return Boolean.valueOf(this.state != null ? ((Boolean) new NullableFlagSupplier(this.state, 2).get()).booleanValue() : false);
            default:
                // Any kind other than 0 or 1 reads state directly, so it needs a non-null state or
                // throws NullPointerException here.
                Flag flag = this.state.expected;
                FlagValue flagValue = (FlagValue) this.state.stateFlow.getValue();
                // flag2 stays null when the flow's value or its holder is null, and areEqual then
                // compares expected against null.
                Flag flag2 = null;
                if (flagValue != null) {
                    FlagHolder flagHolder = flagValue.holder;
                    if (flagHolder != null) {
                        flag2 = flagHolder.flag;
                    }
                }
                return Boolean.valueOf(Intrinsics.areEqual(flag, flag2));
        }
    }
}
