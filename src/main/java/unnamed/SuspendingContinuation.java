package unnamed;

public final class SuspendingContinuation extends gl {
    public final Yc owner;
    public Object result;
    public int label;

    public SuspendingContinuation(Yc owner, gl c) {
        super(c);
        this.owner = owner;
    }

    @Override
    public final Object s(Object arg) {
        result = arg;
        // Sets the sign bit as a flag on the label. A suspended result is passed through, and any
        // other result is wrapped in zf.
        label |= Integer.MIN_VALUE;
        Object r = Yc.C(owner, this);
        return r == Tl.COROUTINE_SUSPENDED ? r : new zf(r);
    }
}
