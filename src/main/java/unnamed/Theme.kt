/*
 * Bridges Material 3 theme values to the holders the UI code reads. Colours pass around as packed
 * Long values, while typography, shapes and the keyboard controller pass as wrappers whose real
 * property exposes the Compose object. LocalKey reads a CompositionLocal and wraps its value. The
 * Composer extensions consume those keys or run Compose resource functions through call, and
 * Theme, ColorSchemes and the other objects expose them as static entry points. AppColors,
 * TypeScale and ShapeScale copy their values when built, so they are snapshots of the theme at
 * that moment.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/*
 * Theme values: colours travel as packed Long (Color.value), text styles and theme roles as holders
 * with public fields, read through composition locals.
 */

/** A composition local as the UI code consumes it: [wrap] turns the value into its holder. */
open class LocalKey<T>(val local: CompositionLocal<*>, val wrap: (Any?) -> T) {
    /**
     * Readable only during composition. wrap runs on every read, so a new holder is built each
     * time rather than cached.
     */
    val current: T @Composable get() = wrap(local.current)
}

/**
 * Color.value is the colour's ULong encoding, so this Long round-trips exactly through color(). It
 * is a bit pattern, not an ARGB int, and its sign carries no meaning.
 */
fun Color.packed(): Long = value.toLong()
/**
 * Reverses packed(): toULong keeps the same 64 bits, so color(c.packed()) equals c.
 */
fun color(packed: Long) = Color(packed.toULong())

/** The colour scheme: material role names and the roles ItemPropsScreen reads. */
class AppColors(@JvmField val scheme: ColorScheme) : Bridged {
    override val real get() = scheme
    // Every packed value is taken once, when the holder is built, so a scheme change needs a new
    // AppColors.
    @JvmField val surface = scheme.surface.packed()
    @JvmField val primary = scheme.primary.packed()
    @JvmField val onPrimary = scheme.onPrimary.packed()
    @JvmField val surfaceVariant = scheme.surfaceVariant.packed()
    @JvmField val secondaryContainer = scheme.secondaryContainer.packed()
    @JvmField val onSecondaryContainer = scheme.onSecondaryContainer.packed()
    @JvmField val outline = scheme.outline.packed()
    @JvmField val onSurface = scheme.onSurface.packed()
    @JvmField val onSurfaceVariant = scheme.onSurfaceVariant.packed()
    @JvmField val onErrorContainer = scheme.onErrorContainer.packed()
    /** ItemPropsScreen: the title field's container (contentColor) and text (accentColor) colours. */
    @JvmField val contentColor = surface
    @JvmField val accentColor = onSurface
    /** The bottom sheet's container. */
    @JvmField val containerColor = scheme.surfaceContainerLow.packed()
    // Starts null, and nothing in this class fills or clears it.
    @JvmField var cachedTimeDialColors: TimeDialColors? = null
}
/** A text style; [real] is the Compose TextStyle. */
class TextAppearance(override val real: TextStyle) : Bridged {
    /**
     * Equality follows the wrapped TextStyle, so wrappers of equal styles compare and hash alike,
     * for example as remember keys.
     */
    override fun equals(other: Any?) = other is TextAppearance && other.real == real
    override fun hashCode() = real.hashCode()

    companion object {
        /** TextStyle.copy(fontWeight = ...) (mask 16777211: every other argument defaulted). */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic fun copy(style: TextAppearance, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?,
                            letterSpacing: Long, background: Long, decoration: Any?, mask: Int) = TextAppearance(style.real.copy(fontWeight = fontWeight))
    }
}
/** The typography by role. */
class TypeScale(@JvmField val typography: Typography) : Bridged {
    override val real get() = typography
    /**
     * bodyStyle and bodyLarge wrap the same TextStyle, so they compare equal.
     */
    @JvmField val bodyStyle = TextAppearance(typography.bodyLarge)
    @JvmField val headlineSmall = TextAppearance(typography.headlineSmall)
    @JvmField val titleLarge = TextAppearance(typography.titleLarge)
    @JvmField val titleMedium = TextAppearance(typography.titleMedium)
    @JvmField val bodyLarge = TextAppearance(typography.bodyLarge)
}
/** The shapes: the medium shape. */
class ShapeScale(shapes: Shapes) {
    /**
     * Only the medium shape is carried over; the other Shapes roles cannot be reached through this
     * holder.
     */
    @JvmField val medium = ShapeValue(shapes.medium)
}
class ShapeValue(override val real: androidx.compose.ui.graphics.Shape) : Bridged

/** The typography's composition local. */
class TypographyLocal : LocalKey<TypeScale>(ThemeLocals.TYPOGRAPHY, { TypeScale(it as Typography) })

/**
 * One key object per local, kept at file level so every Composer.colors() call consumes the same
 * key.
 */
private val colorsKey = CompositionLocalKey(ThemeLocals.COLORS) { AppColors(it as ColorScheme) }
private val typographyKey = TypographyLocal()

object ColorTokens {
    /** A material colour token (FmhInterop) of the current colour scheme. */
    @JvmStatic fun fromToken(token: Any, composer: Composer) = FmhInterop.fromToken(composer.colors().scheme, token)
}
object ColorSchemes {
    @JvmField val localColors = colorsKey
    @JvmStatic fun fromToken(colors: AppColors, token: Any) = FmhInterop.fromToken(colors.scheme, token)
}
object ShapeLocals { @JvmField val local = LocalKey(ThemeLocals.SHAPES) { ShapeScale(it as Shapes) } }
object AndroidLocals { @JvmField val localContext = LocalKey(LocalContext) { it as Context } }
/**
 * The controller can be absent, in which case current yields null instead of a handle.
 */
object CompositionLocals { @JvmField val localKeyboard = LocalKey(LocalSoftwareKeyboardController) { it?.let { c -> KeyboardHandle(c as SoftwareKeyboardController) } } }

/** The software keyboard. */
class KeyboardHandle(override val real: SoftwareKeyboardController) : Bridged

/**
 * The cast relies on colorsKey's wrapper, which builds an AppColors from the ColorScheme.
 */
fun Composer.colors() = consume(colorsKey) as AppColors
fun Composer.typography() = consume(typographyKey) as TypeScale
/**
 * Throws if the local context value is not a Context, since the LocalKey wrapper casts it.
 */
fun Composer.string(id: Int): String = (consume(AndroidLocals.localContext) as Context).getString(id)
/**
 * Returns the dimension's dp number as a plain Float; the Dp unit is dropped.
 */
fun Composer.dimension(id: Int): Float = call { dimensionResource(id).value }
fun Composer.painter(id: Int): Painter = call { painterResource(id) }

object Theme {
    @JvmField val typographyLocal = typographyKey
    @JvmStatic fun colors(composer: Composer) = composer.colors()
    @JvmStatic fun typography(composer: Composer) = composer.typography()
    @JvmStatic fun stringResource(id: Int, composer: Composer) = composer.string(id)
}
/**
 * Follows the system dark-mode setting read during composition.
 */
object ThemeState { @JvmStatic fun isDarkTheme(composer: Composer) = composer.call { isSystemInDarkTheme() } }

object FontWeights { @JvmField val bold = FontWeight.Bold }

/** Colour values and operations on packed colours. */
object ColorValues {
    @JvmField val transparent = Color.Transparent.packed()
    @JvmField val black = Color.Black.packed()
    @JvmField val unspecified = Color.Unspecified.packed()
    /**
     * Replaces the alpha rather than scaling it: withAlpha(0.5f, black) is black at half opacity
     * whatever alpha the input had.
     */
    @JvmStatic fun withAlpha(alpha: Float, color: Long) = color(color).copy(alpha = alpha).packed()
}
object ConversionUtils {
    /**
     * Blends top over bottom by top's alpha. An opaque top returns top, and a fully transparent
     * top returns bottom.
     */
    @JvmStatic fun compositeOver(top: Long, bottom: Long) = color(top).compositeOver(color(bottom)).packed()
    /**
     * One converter instance shared by every caller.
     */
    @JvmField val floatConverter = TwoWayConverter()
}


/** A category's label and colour (packed). */
data class CategoryLabel(@JvmField val name: String, @JvmField val color: Long)
