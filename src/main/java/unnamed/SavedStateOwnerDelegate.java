package unnamed;

import android.os.Bundle;

import java.util.Map;

/**
 * Forwards the owner calls to owner and holds at most one registry, which is created lazily.
 */
public final class SavedStateOwnerDelegate implements Tb0, gc0 {
    public final Ub0 owner;
    public hZ registry;
    public GO defaultFactory;

    public SavedStateOwnerDelegate(Ub0 owner) {
        this.owner = owner;
        // Restores at construction only when the stored value is a Bundle. Otherwise the registry
        // is created later with no state.
        Object value = owner.f("androidx.savedstate.SavedStateRegistry");
        Bundle incomingState = value instanceof Bundle ? (Bundle) value : null;
        if (incomingState != null) {
            restoreRegistry(incomingState);
        }
        owner.a("androidx.savedstate.SavedStateRegistry",
                new ProviderCallback(5, this));
    }

    @Override
    public final Sb0 a(String key, RA callback) {
        return owner.a(key, callback);
    }

    @Override
    public final hZ c() {
        // Passing null never restores anything. It returns the existing registry, or creates an
        // empty one.
        return (hZ) restoreRegistry(null).c;
    }

    @Override
    public final boolean d(Object key) {
        return owner.d(key);
    }

    @Override
    public final Map e() {
        return owner.e();
    }

    @Override
    public final Object f(String key) {
        return owner.f(key);
    }

    @Override
    public final GO g() {
        GO df = defaultFactory;
        if (df == null) {
            df = new GO(this, false);
            defaultFactory = df;
        }
        return df;
    }

    /**
     * Only the first call creates the registry and restores incomingState into it. Later calls
     * ignore the argument.
     */
    public final hZ restoreRegistry(Bundle incomingState) {
        hZ existing = registry;
        if (existing != null) {
            return existing;
        }
        fc0 wrapper = new fc0(this,
                new ProviderCallback(7, this));
        hZ created = new hZ(wrapper, 10);
        registry = created;
        created.z(incomingState);
        return created;
    }
}
