/*
 * Extends CountBase with a single getCount accessor returning an int.
 */
package unnamed;

public interface Countable extends CountBase {
  int getCount();
}
