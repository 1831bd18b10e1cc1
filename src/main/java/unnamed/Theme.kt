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
 * with public fields, read through composition locals under their bridge names.
 */

/** A composition local as the decompiled code consumes it: [wrap] turns the value into its holder. */
open class LocalKey<T>(val local: CompositionLocal<*>, val wrap: (Any?) -> T) {
    val current: T @Composable get() = wrap(local.current)
}

fun Color.packed(): Long = value.toLong()
fun color(packed: Long) = Color(packed.toULong())

/** The colour scheme: material role names, their letters (dh) and the roles IPS reads. */
open class ColorPalette(@JvmField val scheme: ColorScheme) : Bridged {
    override val real get() = scheme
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
    /** IPS: the title field's container (contentColor) and text (accentColor) colours. */
    @JvmField val contentColor = surface
    @JvmField val accentColor = onSurface
}
open class AppColors(scheme: ColorScheme) : ColorPalette(scheme) {
    /** The bottom sheet's container. */
    @JvmField val containerColor = scheme.surfaceContainerLow.packed()
    @JvmField var cachedTimeDialColors: TimeDialColors? = null
}
class dh(scheme: ColorScheme) : AppColors(scheme) {
    @JvmField val a = scheme.primary.packed()
    @JvmField val b = scheme.onPrimary.packed()
    @JvmField val j = scheme.tertiary.packed()
    @JvmField val p = scheme.surface.packed()
    @JvmField val q = scheme.onSurface.packed()
    @JvmField val s = scheme.onSurfaceVariant.packed()
}

/** A text style under each family's name; [real] is the Compose TextStyle. */
open class TextAppearance(override val real: TextStyle) : Bridged {
    override fun equals(other: Any?) = other is TextAppearance && other.real == real
    override fun hashCode() = real.hashCode()

    companion object {
        /** TextStyle.copy(fontWeight = ...) (mask 16777211: every other argument defaulted). */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic fun copy(style: TextAppearance, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?,
                            letterSpacing: Long, background: Long, decoration: Any?, mask: Int) = bo0(style.real.copy(fontWeight = fontWeight))
    }
}
open class TextStyleSpec(real: TextStyle) : TextAppearance(real)
open class TextStyleValue(real: TextStyle) : TextStyleSpec(real)
class bo0(real: TextStyle) : TextStyleValue(real) {
    fun copy(fontWeight: FontWeight?, lineHeight: TextUnit) = bo0(real.copy(fontWeight = fontWeight, lineHeight = lineHeight))

    companion object {
        @JvmStatic fun a(style: TextAppearance, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?,
                         letterSpacing: Long, background: Long, decoration: Any?, mask: Int) =
            TextAppearance.copy(style, color, fontSize, fontWeight, fontStyle, letterSpacing, background, decoration, mask)
    }
}

/** The typography: role names and their letters (Is0). */
open class TypeScale(@JvmField val typography: Typography) : Bridged {
    override val real get() = typography
    @JvmField val bodyStyle = bo0(typography.bodyLarge)
    @JvmField val headlineSmall = bo0(typography.headlineSmall)
    @JvmField val titleLarge = bo0(typography.titleLarge)
    @JvmField val titleMedium = bo0(typography.titleMedium)
    @JvmField val bodyLarge = bo0(typography.bodyLarge)
}
class Is0(typography: Typography) : TypeScale(typography) {
    @JvmField val f = headlineSmall
    @JvmField val g = titleLarge
    @JvmField val h = titleMedium
    @JvmField val j = bodyLarge
}

/** The shapes: c is the medium shape. */
class Nf0(shapes: Shapes) {
    @JvmField val c = db0(shapes.medium)
}
class db0(override val real: androidx.compose.ui.graphics.Shape) : Bridged

/** The typography's composition local. */
class bj0 : LocalKey<Is0>(ThemeLocals.TYPOGRAPHY, { Is0(it as Typography) })

private val colorsKey = CompositionLocalKey(ThemeLocals.COLORS) { dh(it as ColorScheme) }
private val typographyKey = bj0()

object ColorTokens {
    @JvmField val localColors = colorsKey
    /** A material colour token (FmhInterop) of the current colour scheme. */
    @JvmStatic fun fromToken(token: Any, composer: Composer) = FmhInterop.fromToken(composer.colors().scheme, token)
}
object ColorSchemes {
    @JvmField val localColors = colorsKey
    @JvmStatic fun fromToken(colors: AppColors, token: Any) = FmhInterop.fromToken(colors.scheme, token)
}
object fh { @JvmField val a = colorsKey }
object TypeScaleLocals { @JvmField val local = typographyKey }
object Ks0 { @JvmField val a = typographyKey }
object Of0 { @JvmField val a = LocalKey(ThemeLocals.SHAPES) { Nf0(it as Shapes) } }
object AndroidLocals { @JvmField val localContext = LocalKey(LocalContext) { it as Context } }
object CompositionLocals { @JvmField val localKeyboard = LocalKey(LocalSoftwareKeyboardController) { it?.let { c -> KeyboardHandle(c as SoftwareKeyboardController) } } }

/** The software keyboard. */
class KeyboardHandle(override val real: SoftwareKeyboardController) : Bridged

fun Composer.colors() = consume(colorsKey) as dh
fun Composer.typography() = consume(typographyKey) as Is0
fun Composer.string(id: Int): String = (consume(AndroidLocals.localContext) as Context).getString(id)
fun Composer.dimension(id: Int): Float = call { dimensionResource(id).value }
fun Composer.painter(id: Int): Painter = call { painterResource(id) }

object Theme {
    @JvmStatic fun colors(composer: Composer) = composer.colors()
    @JvmStatic fun typography(composer: Composer) = composer.typography()
    @JvmStatic fun stringResource(id: Int, composer: Composer) = composer.string(id)
}
object ThemeAccess {
    @JvmStatic fun colors(composer: Composer) = composer.colors()
    @JvmStatic fun typography(composer: Composer) = composer.typography()
    @JvmStatic fun stringResource(id: Int, composer: Composer) = composer.string(id)
}
object ThemeState { @JvmStatic fun isDarkTheme(composer: Composer) = composer.call { isSystemInDarkTheme() } }

object FontWeights { @JvmField val bold = FontWeight.Bold }
object FontWeightValue { @JvmField val bold = FontWeight.Bold }
object hA { @JvmField val g = FontWeight.Bold }

/** Colour values and operations on packed colours. */
object ColorValues {
    @JvmField val transparent = Color.Transparent.packed()
    @JvmField val black = Color.Black.packed()
    @JvmField val unspecified = Color.Unspecified.packed()
    @JvmStatic fun withAlpha(alpha: Float, color: Long) = color(color).copy(alpha = alpha).packed()
}
object Colors { @JvmField val transparent = ColorValues.transparent }
object ConversionUtils {
    @JvmStatic fun compositeOver(top: Long, bottom: Long) = color(top).compositeOver(color(bottom)).packed()
    @JvmField val floatConverter = TwoWayConverter()
}

object ss0 {
    /** The Float vector converter. */
    @JvmField val r = floatConverter
}

/** Resources by id. */
object ComposeValues {
    @JvmStatic fun dimension(id: Int, composer: Composer) = composer.dimension(id)
    @JvmStatic fun mutableStateOf(value: Any?) = UiState(value)
}

object lO {
    @JvmStatic fun m(id: Int, composer: Composer) = composer.dimension(id)
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> u(value: T) = UiState(value) as androidx.compose.runtime.MutableState<T>
    /** A work spec's generational id. */
    @JvmStatic fun n(spec: hy0) = Vx0(spec.a, spec.c)
}


/** A category's label and colour (packed). */
data class CategoryLabel(@JvmField val name: String, @JvmField val color: Long)
