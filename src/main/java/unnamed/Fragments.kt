package unnamed

import android.text.Layout
import java.io.Serializable

/*
 * Types of library fragments that no job of the app reaches (DispatchLambda kinds 0 and 2): only the
 * members those lines use.
 */

// DispatchLambda kind 0: a drawWithContent body drawing a cached image at an offset.
class U70(@JvmField var a: Float, @JvmField var b: Float)
class u80 : Serializable { @JvmField var a: Any? = null }
class h4
class Ib
class Za0 { fun x(dx: Float, dy: Float) {} }
class DrawTransformHolder(@JvmField val b: Any)
class ve(@JvmField val b: DrawTransformHolder)
abstract class dM(@JvmField val a: ve) { abstract fun a() }
object Ks {
    @JvmStatic fun W(scope: dM, image: h4, topLeft: Long, size: Long, alpha: Float, colorFilter: Ib?, blendMode: Int, mask: Int) {}
}

// DispatchLambda kind 2: per-character bounds of one paragraph.
class s80 : Serializable { @JvmField var a: Int = 0 }
class r80 { @JvmField var a: Float = 0f }
abstract class Hn0(@JvmField val f: Layout) {
    abstract fun g(offset: Int): Int
    abstract fun f(line: Int): Int
    abstract fun h(line: Int): Float
    abstract fun e(line: Int): Float
}
abstract class y4(@JvmField val d: Hn0) { abstract fun b(): Float }
abstract class B10(@JvmField val a: y4, @JvmField val b: Int, @JvmField val c: Int) { abstract fun d(offset: Int): Int }
class xD(val layout: Hn0) { fun a(offset: Int, upstream: Boolean, cache: Boolean, primary: Boolean): Float = 0f }
object Tn0 {
    @JvmStatic fun f(range: Long) = (range shr 32).toInt()
    @JvmStatic fun e(range: Long) = (range and 0xFFFFFFFFL).toInt()
    @JvmStatic fun d(range: Long) = e(range) - f(range)
}
object pG {
    @JvmStatic fun a(message: String): Nothing = throw IllegalArgumentException(message)
}

