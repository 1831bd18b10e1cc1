// TEMP stubs until merge
package unnamed

class DismissLambda(val state: Any?, val kind: Int) : RA {
    override fun a(): Any? = TODO("fmh")
}

class SwitchRunnable(val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val kind: Int) : RA {
    override fun a(): Any? = TODO("ips")
}
