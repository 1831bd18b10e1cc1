// TEMP stubs until merge
package unnamed

class DismissLambda(val state: Any?, val kind: Int) : RA {
    override fun a(): Any? = TODO("fmh")
}

