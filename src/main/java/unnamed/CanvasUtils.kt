package unnamed

import android.graphics.Canvas
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.graphics.nativeCanvas

object CanvasUtils {

    val canvas = Canvas()

    /**
     * Throws NullPointerException when source is null, and ClassCastException when it is not an
     * Android canvas.
     */
    fun toCanvas(source: ComposeCanvas?): Canvas = (source as ComposeCanvas).nativeCanvas

}
