/*
 * Collecting this flow collects upstream, wrapping the action in a StoreCollector with store,
 * items and serializer.
 */
package unnamed

class CollectingFlow(
    upstream: SourceFlow,
    val store: Store,
    val items: List<*>,
    val serializer: ItemsViewModel
) : Flow {
    val upstream: Flow = upstream

    override suspend fun collect(action: Action) {
        upstream.collect(
            StoreCollector(action, store, items, serializer)
        )
    }
}
