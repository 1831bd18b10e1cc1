/*
 * Draws a cached image through DrawScope at a packed offset, and defines the paragraph, layout and
 * index types used to find per-character text bounds. TextRanges unpacks a text range stored as
 * two ints in one Long.
 */
package unnamed

import android.text.Layout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

/*
 * Types of library fragments that no job of the app reaches (DispatchLambda kinds 0 and 2): only the
 * members those lines use (kind 0's hand on to Compose's drawing).
 */

// DispatchLambda kind 0: a drawWithContent body drawing a cached image at an offset.
class MutableOffset(@JvmField var x: Float, @JvmField var y: Float)
/** DrawScope.drawImage at a packed offset (mask 890: the other slots defaulted). */
object ImageDrawing {
    /**
     * Only the image, the offset and the colour filter reach drawImage. size, alpha, blendMode and
     * mask are ignored, so the image is drawn at its own size with DrawScope's default alpha and
     * blending.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun drawImage(scope: DrawScope, image: ImageBitmap, topLeft: Long, size: Long, alpha: Float, colorFilter: ColorFilter?, blendMode: Int, mask: Int) =
        scope.drawImage(image, Offset(topLeft), colorFilter = colorFilter)
}

// DispatchLambda kind 2: per-character bounds of one paragraph.
abstract class TextLayout(@JvmField val layout: Layout) {
    abstract fun getLineForOffset(offset: Int): Int
    abstract fun getLineEnd(line: Int): Int
    abstract fun getLineTop(line: Int): Float
    abstract fun getLineBottom(line: Int): Float
}
abstract class AndroidParagraph(@JvmField val layout: TextLayout) { abstract val height: Float }
abstract class ParagraphInfo(@JvmField val paragraph: AndroidParagraph, @JvmField val startIndex: Int, @JvmField val endIndex: Int) {
    /**
     * Maps a text-wide index into this paragraph's own index space; startIndex and endIndex bound
     * the part of the text the paragraph covers.
     */
    abstract fun toLocalIndex(index: Int): Int
}
class HorizontalPositionCache(val layout: TextLayout) { fun get(offset: Int, upstream: Boolean, cache: Boolean, primary: Boolean): Float = 0f }
/** The start, end, length and larger end of a TextRange packed into a Long. */
object TextRanges {
    /**
     * The start is the upper 32 bits and the end the lower 32, because the upper half is shifted
     * down and the lower half is masked. A range packed from start 9 and end 3 gives a length of
     * -6 and a max of 9; a reversed range keeps its order.
     */
    @JvmStatic fun start(range: Long) = (range shr 32).toInt()
    @JvmStatic fun end(range: Long) = (range and 0xFFFFFFFFL).toInt()
    @JvmStatic fun length(range: Long) = end(range) - start(range)
    @JvmStatic fun max(range: Long) = maxOf((range shr 32).toInt(), range.toInt())
}
