/*
 * Wraps each collected value in a RequestEvent tagged with requestCode, emits it, then suspends in
 * awaitCompletion before collect returns.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SafeEmitter(
    private val flow: FlowCollector<RequestEvent>,
    private val requestCode: Int
): Action {
    override suspend fun collect(value: Any?) {
        flow.emit(
            RequestEvent(
                requestCode = requestCode,
                data = value
            )
        )
        awaitCompletion()
    }
}
