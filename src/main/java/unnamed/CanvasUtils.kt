package unnamed

import android.graphics.Canvas

object CanvasUtils {

    val canvas = Canvas()

    /**
     * Throws ClassCastException when source is null or not an AndroidCanvas.
     */
    fun toCanvas(source: ComposeCanvas?): Canvas = (source as AndroidCanvas).nativeCanvas

}
