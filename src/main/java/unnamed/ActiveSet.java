/*
 * Holds one static, insertion-ordered set that is shared by all code using this class.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ActiveSet {
    public static final LinkedHashSet entries = new LinkedHashSet<>();
}
