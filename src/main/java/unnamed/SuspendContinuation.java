package unnamed;

public final class SuspendContinuation extends Continuation3 {
    public final SuspendMapper owner;
    public int label;
    public Object result;

    public SuspendContinuation(SuspendMapper suspendMapper, Continuation2 continuation2) {
        super(continuation2);
        this.owner = suspendMapper;
    }

    @Override // unnamed.Continuation3
    public final Object resume(Object value) {
        this.result = value;
        // Sets the top bit so the owner's invoke sees a resumption, with the resumed value in
        // result.
        this.label |= 0x80000000;
        return this.owner.invoke(null, this);
    }
}
