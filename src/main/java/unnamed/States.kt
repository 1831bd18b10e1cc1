/*
 * Gives one snapshot-backed class, UiState, every state interface the UI code names, so a value
 * made by ComposeUtils.mutableStateOf or StateFactory can go wherever any of those types is
 * expected. StateView puts a read-only Compose state, such as the one collectAsState returns,
 * under the same hierarchy. The helper objects run Compose-only functions through Composer.call
 * with the composer they are handed.
 */
package unnamed

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.State as RealState

/* Snapshot state under every name the UI code gives it; one class, UiState, is all of them. */

interface ObservableState : RealState<Any?>
interface State : ObservableState
interface ObservedState : State
interface MutableValueState : MutableState<Any?>, ObservableState
interface MutableValue : MutableValueState
interface SnapshotState : MutableState<Any?>, State

/**
 * Reads and writes go to the delegated mutableStateOf, so a write recomposes its readers. The
 * interfaces above declare no members of their own, so this one object satisfies all of them.
 */
class UiState(initial: Any?) : MutableValue, SnapshotState, ObservedState, MutableState<Any?> by mutableStateOf(initial)

/** A read-only state from Compose (collectAsState). */
class StateView(state: RealState<Any?>) : ObservedState, RealState<Any?> by state

object ComposeUtils {
    @JvmStatic fun mutableStateOf(initial: Any?) = UiState(initial)
    @JvmStatic fun dimensionResource(id: Int, composer: Composer) = composer.dimension(id)
    /**
     * The flow is collected inside the composer, so the view's value follows each new value the
     * StateFlow holds.
     */
    @JvmStatic fun collectAsState(flow: StateFlow<*>, composer: Composer) = StateView(composer.call { flow.collectAsState() })
}

object StateFactory {
    /**
     * Unchecked cast: the UiState holds Any?, so a T read back is only as right as the values
     * written through this handle.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> mutableValueOf(value: T) = UiState(value) as MutableState<T>
}

/** rememberSaveable: the value is remembered while [inputs] stay the same (it is not written to saved state). */
object SaveableUtils {
    /**
     * remember is keyed on every element of inputs, so a change to any of them (by equals) runs
     * init again and its result replaces the stored value.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun rememberSaveable(inputs: Array<Any?>, init: ClickHandler, composer: Composer, changed: Int): Any? =
        composer.call { remember(*inputs) { init() } }
}

object ComposeState {
    @JvmStatic fun compoundKeyHash(composer: Composer) = composer.compoundKeyHash
    /**
     * Throws ClassCastException when the value is not a Boolean, null included.
     */
    @JvmStatic fun isTrue(state: ObservableState) = state.value as Boolean
}

object RuntimeSupport {
    /**
     * The effect restarts whenever key changes, and block receives the effect's coroutine scope as
     * its argument.
     */
    @JvmStatic fun launchedEffect(block: EffectBlock, composer: Composer, key: Any?) = composer.call { LaunchedEffect(key) { block(this) } }
    @JvmStatic fun noSerializerMessage(type: kotlin.reflect.KClass<*>): String = FmhInterop.notRegisteredMessage(type)
}
