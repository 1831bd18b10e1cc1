/*
 * Packs two ints into one long, with start in the high 32 bits and end in the low 32 bits;
 * equality and hashing use that long. toString decodes both halves, starting its text with
 * "(start, ".
 */
package unnamed;

public final class IntPair {
    public final long packedValue;

    public IntPair(long packedValue) {
        this.packedValue = packedValue;
    }

    /**
     * The mask stops a negative end from sign-extending into the high half: pack(1, -1) gives
     * 0x00000001FFFFFFFF.
     */
    public static final long pack(int start, int end) {
        return (long)end & 0xFFFFFFFFL | (long)start << 32;
    }

    @Override
    public final boolean equals( Object obj) {
        if ((obj instanceof IntPair) == false) {
            return false;
        }
        long other = ((IntPair)obj).packedValue;
        boolean eq = this.packedValue == other;
        return (boolean)eq;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        int high = (int)(this.packedValue >> 32);

        StringBuilder builder = new StringBuilder("(");
        builder.append(high).append(", ");
        return SharedHelpers.appendAndFinish(builder, (int)(this.packedValue & 0xFFFFFFFFL), ')') ;
    }
}
