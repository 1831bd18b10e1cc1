/*
 * Runs a two-argument suspending block as a small state machine: the first resume invokes the
 * block with completion and itself, and the next resume returns the result it was given.
 */
package unnamed

import kotlin.coroutines.Continuation

class ResumableBlock(
    continuation: Continuation<Any?>,
    completion: Continuation<Any?>,
    block: Function2<Any?, Continuation<Any?>, Any?>
) : CoroutineBase(continuation) {
    var label = 0

    val block: Function2<Any?, Continuation<Any?>, Any?> = block

    val completion: Continuation<Any?> = completion

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                ResultChecks.throwOnFailure(result)
                @Suppress("UNCHECKED_CAST")
                val block = block as Function2<Any?, Continuation<Any?>, Any?>
                block.invoke(completion, this)
            }
            1 -> {
                label = 2
                ResultChecks.throwOnFailure(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
