/*
 * Routes events collected from a flow: text events either navigate through the host's store or go
 * to the host, while resource and string events become text sent on the channel.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel

class EventHandler(
    val host: Handler,
    val context: Context,
    val channel: SendChannel<String>,
    val kind: Int
) : FlowCollector<Event> {

    override suspend fun emit(event: Event) {
        when (event) {
            is TextEvent -> {
                val text = event.text
                // Kind 2 navigates with options built from the event.
                if (kind == 2) {
                    val options = ActionLambda(20, event, host)
                    host.store.navigate(text, wrap(options))
                } else {
                    // Any kind other than 2 passes the text straight to the host.
                    host.send(text)
                }
            }
            is ResourceEvent -> {
                val resId = event.resId
                // The resource id is resolved through the Context before sending, so the channel
                // only ever receives plain strings.
                val string = context.getString(resId)
                channel.send(string)
            }
            is StringEvent -> {
                val message = event.message
                channel.send(message)
            }
        }
    }

    /** Handles [event] in the host's scope (the form a function reference calls). */
    fun handle(event: Event) {
        host.scope.launch { emit(event) }
    }
}
