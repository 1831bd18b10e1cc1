package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Holds Xe0.f atomic slots, and f reports the same count, so slot indices run from 0 to Xe0.f - 1.
 */
public final class SemaphoreSegment extends Wd0 {

    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray<>(Xe0.f);
    }

    @Override
    public final int f() {
        return Xe0.f;
    }

    @Override
    public final void g(int index, Jl context) {
        HO marker = Xe0.e;
        slots.set(index, marker); // replace the slot content with the shared marker
        h();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + c + ", hashCode=" + hashCode() + "]";
    }
}
