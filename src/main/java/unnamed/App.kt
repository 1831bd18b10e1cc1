/*
 * Wires the app's object graph and its process-level hooks. AppContainer builds the database,
 * network monitor, remote source and repositories in dependency order. ContainerInitializer is
 * registered on the process lifecycle through Globals' LifecycleDispatcher and syncs each time the
 * app comes to the foreground. The remaining types adapt DataStore's preferencesDataStore delegate
 * to the property-reference and migration shapes its callers pass.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's dependencies, built once in Application0600.onCreate. */
class AppContainer(dataStore: DataStore<Preferences>, context: Context) {
    /**
     * Properties initialise from top to bottom, and each repository takes ones declared above it,
     * so the declaration order is the construction order.
     */
    val database = openDatabase(context)
    val networkMonitor = NetworkMonitor(context)
    val remoteSource = RemoteSource(context)
    val userPreferencesRepository = UserPreferencesRepository(dataStore)
    val syncRepository = SyncRepository(database.itemDao(), remoteSource, userPreferencesRepository, networkMonitor)
    val itemsRepository = ItemsRepository(syncRepository, database.itemDao())
    val categoriesRepository = CategoriesRepository(database.categoryDao())
    val authRepository = AuthRepository()
}

interface ContainerProvider {
    val container: AppContainer
    /**
     * Defaults to container, so an implementer only has to supply container.
     */
    val appContainer: AppContainer get() = container
}

/** When the app comes to the foreground, local changes are pushed and then the backend's changes pulled. */
class ContainerInitializer(val container: AppContainer) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        // Runs on IO in the owner's lifecycleScope. For the process lifecycle, which never reaches
        // DESTROYED, the scope is never cancelled.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            // Pushing comes before pulling: pending local changes are sent first, then the
            // backend's state is read back, one after the other in the same coroutine.
            container.syncRepository.processSync()
            container.syncRepository.syncRemoteToLocal()
        }
    }
}

/** The process lifecycle, under the names Application0600 uses. */
class Globals {
    @JvmField val dispatcher = LifecycleDispatcher()

    companion object {
        @JvmField val instance = Globals()
    }
}

class LifecycleDispatcher {
    /**
     * addObserver must run on the main thread. An observer added while the process is already
     * started still receives the ON_START it missed, so ContainerInitializer syncs at once.
     */
    fun register(observer: LifecycleObserver) = ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
}

/** The compiler's table of delegated properties. */
interface PropertyRef
class DataStoreProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.PropertyReference1Impl(receiver, owner, name, signature, flags), PropertyRef

/** The DataStore migrations the app asks for: none. */
class MigrationsHolder(val kind: Int) : (Context) -> List<androidx.datastore.core.DataMigration<Preferences>> {
    override fun invoke(context: Context) = emptyList<androidx.datastore.core.DataMigration<Preferences>>()
}

/** The preferencesDataStore delegate. */
class PreferencesDelegate(private val delegate: ReadOnlyProperty<Context, DataStore<Preferences>>) {
    /**
     * The cast requires the property reference to also be a KProperty, which DataStoreProperty is
     * through PropertyReference1Impl.
     */
    fun getValue(thisRef: Context, property: PropertyRef) = delegate.getValue(thisRef, property as KProperty<*>)
}

/** preferencesDataStore with its defaults. */
object DataStores {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun preferencesDataStore(name: String, corruptionHandler: Any?, produceMigrations: Any?, mask: Int) = PreferencesDelegate(androidx.datastore.preferences.preferencesDataStore(name))
}
