package unnamed

/** kotlin.Unit under its obfuscated name. */
object zt0 {
    @JvmField val a: Unit = Unit
}

/** Function1 as the decompiled code implements it (method j). */
interface TA : (Any?) -> Any? {
    fun j(p1: Any?): Any?
    override fun invoke(p1: Any?): Any? = j(p1)
}
