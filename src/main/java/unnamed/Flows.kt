/*
 * Wraps StateFlow and MutableStateFlow so Java view models can create, update and expose them
 * through static calls. updateState with a null expected sets the value and returns true;
 * otherwise it compares by equality. Holding 3, expected 3 sets the new value and returns true,
 * while expected 4 returns false and keeps 3.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A MutableStateFlow as the Java view models use it. */
class MutableValueFlow(private val flow: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by flow {
    /** Sets [value]; with a non-null [expected] only when the current value is that. */
    fun updateState(expected: Any?, value: Any?): Boolean =
        if (expected == null) { flow.value = value; true } else flow.compareAndSet(expected, value)
}

class ValueFlow(private val flow: StateFlow<Any?>) : StateFlow<Any?> by flow

object StateFlows {
    @JvmStatic fun create(initial: Any?) = MutableValueFlow(MutableStateFlow(initial))
}

object CommonUtils {
    /**
     * The wrapper implements only StateFlow, so holders of the result cannot cast it back to a
     * mutable flow.
     */
    @JvmStatic fun asReadOnly(flow: MutableValueFlow) = ValueFlow(flow)
}
