/*
 * JUnit support for the Robolectric tests. AppRule gives each test the application with its
 * container, dao and sync repository. It also starts an items backend and points the backend.url
 * system property at it. After the test, it closes the database and resets process-wide state that
 * Robolectric would otherwise carry into the next test. waitFor polls a condition while running
 * the main looper in between.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import backend.ItemsBackend
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import ru.daldefen.Application0600

/** The app as Robolectric built it, its items backend stand-in, and a clean database after each test. */
class AppRule(private val withBackend: Boolean = true) : ExternalResource() {
    var backend: ItemsBackend? = null
    /**
     * These are getters, so each read reaches the current application's container, never a value
     * kept from an earlier test.
     */
    val app: Application0600 get() = ApplicationProvider.getApplicationContext()
    val container get() = app.container
    val dao get() = container.database.itemDao()
    val repo get() = container.syncRepository

    override fun before() {
        // Android creates the manifest's startup provider (the process lifecycle) at start; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ru.daldefen.androidx-startup")
        // Without a backend the setting points at one that has stopped.
        backend = ItemsBackend().also { System.setProperty("backend.url", it.url); if (!withBackend) it.close() }
    }

    override fun after() {
        // Only a live backend is closed here; without one, it was already closed in before().
        if (withBackend) backend?.close()
        System.clearProperty("backend.url")
        // Closing and clearing the singleton means the next test's first access builds a new
        // database instance.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        freshProcessLifecycle()
    }

    /** Robolectric keeps one process for all tests: the next test gets a process lifecycle as a new process would. */
    private fun freshProcessLifecycle() {
        // Reflection sets the fields as a newly built owner has them: counters at zero, pause and
        // stop already sent, and a new LifecycleRegistry.
        val owner = ProcessLifecycleOwner.get()
        for (field in ProcessLifecycleOwner::class.java.declaredFields) {
            field.isAccessible = true
            when (field.name) {
                "startedCounter", "resumedCounter" -> field.setInt(owner, 0)
                "pauseSent", "stopSent" -> field.setBoolean(owner, true)
                "registry" -> field.set(owner, LifecycleRegistry(owner))
            }
        }
        // Clearing AppInitializer's singleton lets the next setupContentProvider run the startup
        // initializers again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}

/** Waits (real time, up to 10 s) for work on other threads, letting the main looper run meanwhile. */
fun waitFor(condition: () -> Boolean) {
    // 200 rounds with a 50 ms sleep make up the 10 s limit. The condition is checked before each
    // idle, so a condition that is already true returns without running the looper.
    repeat(200) {
        if (condition()) return
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    throw AssertionError("condition not met in time")
}
