/*
 * Final KeyedBase subclass that only passes its int key to the superclass.
 */
package unnamed;

public final class IntKeyedBase extends KeyedBase {

    public IntKeyedBase(int key) {
        super(key);
    }
}
