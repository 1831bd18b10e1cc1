/*
 * Supplies the activity-side pieces: a base activity that keeps its own result registry, the
 * permission contract, callback and launcher, and the edge-to-edge helpers. A result comes from
 * the platform registry through ResultLauncher's registration and is looked up in the callbacks
 * map. ResultLifecycleObserver fills that map on start and empties it on stop, so a result that
 * arrives while the activity is stopped reaches no callback. SystemBarsUpdater applies the bar
 * styles, and SystemBarsTrackingView runs it again on configuration changes so the bars follow
 * dark mode.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/*
 * The pieces MainActivity inlines from androidx.activity: registerForActivityResult, enableEdgeToEdge
 * and setContent's layout parameters.
 */

/** ComponentActivity with the result registry MainActivity's inlined registration reads. */
open class BaseComponentActivity : ComponentActivity() {
    /**
     * The registry is created with the activity, so each activity instance starts with its own
     * empty maps.
     */
    val resultRegistry = ResultRegistry(this)
    val nextLocalRequestCode = AtomicInteger()
}

/** The activity's result registry: request codes by key and back, and the lifecycle containers of the keys. */
class ResultRegistry(val activity: ComponentActivity) {
    val keyToContainers = HashMap<String, LifecycleContainer>()
    val codeToKey = HashMap<Int, String>()
    val keyToCode = HashMap<String, Int>()
    /**
     * These maps are plain HashMaps with no synchronisation. callbacks is written from lifecycle
     * events, which arrive on the main thread.
     */
    val callbacks = HashMap<String, ActivityResultCallback<Any?>>()
}

class LifecycleContainer(val lifecycle: Lifecycle) {
    val observers = ArrayList<LifecycleEventObserver>()
}

/** Request codes that no system request uses: random from 0x10000 up. */
class RequestCodeSupplier(val kind: Int) : () -> Int? {
    /**
     * nextInt(Int.MAX_VALUE - 0x10000) gives a value from 0 to Int.MAX_VALUE - 0x10001. Adding
     * 0x10000 shifts the range to 0x10000 through Int.MAX_VALUE - 1, so the result never
     * overflows.
     */
    override fun invoke(): Int = Random.nextInt(Int.MAX_VALUE - 0x10000) + 0x10000
}

/** The contract of the activity's one request: kind 17 asks for a permission. */
@Suppress("UNCHECKED_CAST")
class ResultContract(val kind: Int) {
    /**
     * The cast erases the types so the registry can hold the contract as Any?. RequestPermission
     * still expects a permission name String as input and delivers a Boolean.
     */
    val real = ActivityResultContracts.RequestPermission() as ActivityResultContract<Any?, Any?>
}

/** The result of the permission request (kind 6): logged; the app works without notifications. */
class ResultCallback(val kind: Int, val activity: Activity) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        // The result is RequestPermission's Boolean; logging it is the only effect.
        Log.d("MainActivity", "permission granted: $result")
    }
}

/** Receives results for its key while the activity is started. */
class ResultLifecycleObserver(val registry: ResultRegistry, val key: String, val callback: ActivityResultCallback<Any?>, val contract: ResultContract) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The callback is visible only between ON_START and ON_STOP. ResultLauncher looks it
            // up when a result is delivered.
            Lifecycle.Event.ON_START -> registry.callbacks[key] = callback
            Lifecycle.Event.ON_STOP -> registry.callbacks.remove(key)
            else -> {}
        }
    }
}

/** Launches the request of [key] through the activity's real registry. */
class ResultLauncher(val registry: ResultRegistry, val key: String, val contract: ResultContract, val kind: Int) {
    /**
     * Each launch registers the key again on the activity's own registry, then launches. The
     * result lambda reads callbacks[key] when the result is delivered, so it only fires if
     * ON_START has stored a callback.
     */
    fun launch(input: Any?) =
        registry.activity.activityResultRegistry.register(key, contract.real) { registry.callbacks[key]?.onActivityResult(it) }.launch(input)
}

/** Whether the configuration is dark (kind 19: the night mode flag). */
class DarkModeCheck(val kind: Int) : (Resources) -> Boolean {
    /**
     * Masks the night bits out of uiMode and compares them with UI_MODE_NIGHT_YES. Both NIGHT_NO
     * and UNDEFINED count as light.
     */
    override fun invoke(resources: Resources) =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

object EdgeToEdgeSupport {
    /**
     * Both scrims are ARGB values written as Long literals above Int.MAX_VALUE. toInt keeps the
     * 32-bit pattern, which makes them negative Ints.
     */
    @JvmField val defaultLightScrim = 0xE6FFFFFF.toInt()
    @JvmField val defaultDarkScrim = 0x801B1B1B.toInt()
    /**
     * This is a mutable global that stays null until something assigns an implementation.
     */
    @JvmField var impl: SystemBarsImpl? = null
}

/** The window set-up of edge-to-edge per API level: content drawn behind the system bars. */
open class SystemBarsImpl {
    /**
     * Passing false stops the window from fitting system windows. Content then draws behind the
     * bars and must handle insets itself.
     */
    open fun configureWindow(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)
}
/**
 * The per-API subclasses override nothing, so every API level gets the base window set-up.
 */
class SystemBarsImpl28 : SystemBarsImpl()
class SystemBarsImpl29 : SystemBarsImpl()
class SystemBarsImpl30 : SystemBarsImpl()
class SystemBarsImpl35 : SystemBarsImpl()

/** Applies the bar styles to the activity. */
class SystemBarsUpdater(val impl: SystemBarsImpl, val statusBarStyle: SystemBarStyle, val navigationBarStyle: SystemBarStyle, val activity: ComponentActivity,
                        val view: View, val kind: Int) : Runnable {
    /**
     * Delegates entirely to the androidx enableEdgeToEdge, which picks the light or dark bar
     * appearance from the two styles.
     */
    override fun run() = activity.enableEdgeToEdge(statusBarStyle, navigationBarStyle)
}

/** A hidden view that applies the bar styles again when the configuration (dark mode) changes. */
class SystemBarsTrackingView(private val updater: SystemBarsUpdater, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // super runs first, then the styles are applied again so they reflect the new
        // configuration.
        updater.run()
    }
}

object ContentViewDefaults {
    /**
     * WRAP_CONTENT in both directions, shared by every content view set up with these defaults.
     */
    @JvmField val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

