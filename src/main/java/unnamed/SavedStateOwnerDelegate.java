/*
 * Wraps a SaveableStateRegistry, forwarding registry calls to it unchanged, and adds a saved-state
 * holder and a lifecycle registry that are each created at most once. At construction it takes any
 * Bundle restored under the savedstate key, restores the holder from it, and registers a provider
 * under that same key through ProviderCallback(5, this). Once the holder exists, restoreRegistry
 * and savedStateHolder return it and ignore any Bundle they are given.
 */
package unnamed;

import android.os.Bundle;

import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.lifecycle.LifecycleRegistry;
import java.util.Map;
import kotlin.jvm.functions.Function0;

public final class SavedStateOwnerDelegate implements SaveableStateRegistry, SavedStateOwner {
    public final SaveableStateRegistry owner;
    public SavedStateHolder registry;
    public LifecycleRegistry lifecycleRegistry;

    public SavedStateOwnerDelegate(SaveableStateRegistry owner) {
        this.owner = owner;
        Object value = owner.consumeRestored("androidx.savedstate.SavedStateRegistry");
        // A value that is not a Bundle, null included, counts as no state, and the holder is then
        // created only when first requested.
        Bundle incomingState = value instanceof Bundle ? (Bundle) value : null;
        if (incomingState != null) {
            restoreRegistry(incomingState);
        }
        owner.registerProvider("androidx.savedstate.SavedStateRegistry",
                new ProviderCallback(5, this));
    }

    @Override
    public final SaveableStateRegistry.Entry registerProvider(String key, Function0 valueProvider) {
        return owner.registerProvider(key, valueProvider);
    }

    @Override
    public final SavedStateHolder savedStateHolder() {
        // Null means a holder created here is restored from nothing; an existing holder is
        // returned unchanged.
        return restoreRegistry(null);
    }

    @Override
    public final boolean canBeSaved(Object key) {
        return owner.canBeSaved(key);
    }

    @Override
    public final Map performSave() {
        return owner.performSave();
    }

    @Override
    public final Object consumeRestored(String key) {
        return owner.consumeRestored(key);
    }

    @Override
    public final LifecycleRegistry lifecycleRegistry() {
        LifecycleRegistry registry = lifecycleRegistry;
        if (registry == null) {
            // Created on first call and cached; createUnsafe builds a registry without main-thread
            // checks.
            registry = LifecycleRegistry.createUnsafe(this);
            lifecycleRegistry = registry;
        }
        return registry;
    }

    public final SavedStateHolder restoreRegistry(Bundle incomingState) {
        SavedStateHolder existing = registry;
        if (existing != null) {
            return existing;
        }
        SavedStateAttachment wrapper = new SavedStateAttachment(this,
                new ProviderCallback(7, this));
        SavedStateHolder created = new SavedStateHolder(wrapper, 10);
        // The holder is stored before performRestore runs, so a call made during restoring gets
        // this same holder instead of creating another.
        registry = created;
        created.performRestore(incomingState);
        return created;
    }
}
