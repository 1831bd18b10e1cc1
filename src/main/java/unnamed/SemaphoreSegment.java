package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;

/**
 * Holds SemaphoreConstants.SEGMENT_SIZE atomic slots, and numberOfSlots reports the same count, so
 * slot indices run from 0 to SEGMENT_SIZE - 1.
 */
public final class SemaphoreSegment extends Segment {

    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override
    public final int numberOfSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int index, CoroutineContext context) {
        Symbol marker = SemaphoreConstants.CANCELLED;
        slots.set(index, marker); // replace the slot content with the shared marker
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
