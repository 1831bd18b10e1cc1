package unnamed

// PENDING (compose bridge): lazy list content pieces used by DispatchLambda's default kind.
interface LazyRowScope
class KeyCache(val kind: Int)
class KeyProvider(val kind: Int, val cache: KeyCache, val list: List<*>)
class TypeProvider(val kind: Int, val list: List<*>)
class ItemBlock(val list: List<*>, val scope: LazyRowScope, val key: Long, val content: TA)
class HN(val key: KeyProvider, val type: TypeProvider, val item: vi)
class IntervalAdder { fun a(count: Int, interval: HN) {} }
class JN { @JvmField val o = IntervalAdder() }
