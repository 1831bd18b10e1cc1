/*
 * Read and write access to a single HeldValue state.
 */
package unnamed;

public interface Holder {
    void setState( HeldValue value );
    HeldValue getState();
}
