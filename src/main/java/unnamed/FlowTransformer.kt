/*
 * Flow that chooses a SuspendMapper kind from its own kind and collects the source through that
 * mapper.
 */
package unnamed

class FlowTransformer(
    source: ItemDraftFlow,
    val kind: Int
) : Flow {
    val source: Flow = source

    // Each kind forwards a different ItemDraft field through SuspendMapper
    override suspend fun collect(action: Action) {
        // Kind 0 uses mapper 0, 1 uses 3, 2 uses 5, and any other value, negatives included, uses
        // 6.
        when (kind) {
            0 -> source.collect(SuspendMapper(action, 0))
            1 -> source.collect(SuspendMapper(action, 3))
            2 -> source.collect(SuspendMapper(action, 5))
            else -> source.collect(SuspendMapper(action, 6))
        }
    }
}
