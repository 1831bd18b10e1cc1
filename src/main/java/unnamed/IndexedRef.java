/*
 * Holder bound to one slot of a source: getState and setState forward to source.get and
 * source.set, using the index fixed at construction.
 */
package unnamed;

public final class IndexedRef implements Holder {
    public final int index;
    public final Source source;

    public IndexedRef(Source source, int i) {
        this.index = i;
        this.source = source;
    }

    @Override
    public final void setState(HeldValue value) {
        source.set(index, value);
    }

    @Override
    public final HeldValue getState() {
        return source.get(index);
    }
}
