/*
 * Represents one entry whose selection state depends solely on membership in a list it is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SelectionEntry implements Selectable {
    public final int index;
    public Float minValue;
    public Float maxValue;
    public Anchor leftAnchor;
    public Anchor rightAnchor;
    public final List items;

    public SelectionEntry(ArrayList items, int index) {
        this.index = index;
        this.items = items;
        this.minValue = null;
        this.maxValue = null;
        this.leftAnchor = null;
        this.rightAnchor = null;
    }

    @Override
    public final boolean isInSelection() {
        // contains relies on equals, which this class does not override, so only this exact
        // instance matches; the list is stored as passed, so later changes by its owner change the
        // answer.
        return items.contains(this);
    }
}
