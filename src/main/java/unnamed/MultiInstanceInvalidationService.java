/*
 * IInterface for multi-instance invalidation; the descriptor is built by replacing each '$' with
 * '.'.
 */
package unnamed;

import android.os.IInterface;

public interface MultiInstanceInvalidationService extends IInterface {
  String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

  public void onInvalidation(String[] tables, int sourceId);
}
