package unnamed

import android.text.Layout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawTransform
import java.io.Serializable

/*
 * Types of library fragments that no job of the app reaches (DispatchLambda kinds 0 and 2): only the
 * members those lines use (kind 0's hand on to Compose's drawing).
 */

// DispatchLambda kind 0: a drawWithContent body drawing a cached image at an offset.
class U70(@JvmField var a: Float, @JvmField var b: Float)
class u80 : Serializable { @JvmField var a: Any? = null }
/** ImageBitmap */
class h4(val real: ImageBitmap)
/** ColorFilter */
class Ib(val real: ColorFilter?)
/** DrawTransform: x translates. */
class Za0(val real: DrawTransform) { fun x(dx: Float, dy: Float) = real.translate(dx, dy) }
class DrawTransformHolder(@JvmField val b: Any)
/** DrawContext: b.b is its transform. */
class ve(@JvmField val b: DrawTransformHolder)
/** ContentDrawScope: a() draws the content, a is the draw context. */
class dM(val real: ContentDrawScope) {
    @JvmField val a = ve(DrawTransformHolder(Za0(real.drawContext.transform)))
    fun a() = real.drawContent()
}
/** DrawScope.drawImage at a packed offset (mask 890: the other slots defaulted). */
object Ks {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun W(scope: dM, image: h4, topLeft: Long, size: Long, alpha: Float, colorFilter: Ib?, blendMode: Int, mask: Int) =
        scope.real.drawImage(image.real, Offset(topLeft), colorFilter = colorFilter?.real)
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

