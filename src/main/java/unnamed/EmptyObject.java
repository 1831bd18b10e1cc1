/*
 * Serializable singleton holder with no state; INSTANCE is its shared instance.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyObject implements Serializable {
    public static final EmptyObject INSTANCE = new EmptyObject();
}
