/*
 * Lets Java code build Compose modifier chains and call a few Compose components. UiModifier wraps
 * one real Modifier. Each helper takes a holder, applies one Modifier extension through map and
 * returns a new holder, so calls chain by feeding each result into the next. Float dimensions
 * become dp here. The trailing mask arguments are mostly ignored; a few helpers read one bit to
 * force enabled to true. Composable calls go through Composer.call, which invokes the block in its
 * (Composer, Int) form with the wrapped composer.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.PaddingValues as RealPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier as RealModifier

/*
 * Modifiers: one holder around the real Modifier, handed to and returned by every helper. Dimensions
 * arrive as Float dp.
 */
open class UiModifier(override val real: RealModifier) : Bridged {
    /**
     * The receiver's elements come first and other's after, and in Compose that order decides the
     * result: padding before clickable leaves the padding outside the clickable area.
     */
    fun then(other: UiModifier) = UiModifier(real.then(other.real))
    /**
     * Equality follows the wrapped Modifier, so EmptyModifier.INSTANCE equals any holder of the
     * bare Modifier.
     */
    override fun equals(other: Any?) = other is UiModifier && other.real == real
    override fun hashCode() = real.hashCode()
}

/** The empty modifier. */
class EmptyModifier private constructor() : UiModifier(RealModifier) {
    companion object { @JvmField val INSTANCE = EmptyModifier() }
}

/** A weight in a row (LayoutWeightElement), used through then. */
class LayoutWeight(weight: Float, fill: Boolean) : UiModifier(with(RowScopeWeights) { RealModifier.weight(weight, fill) })

/**
 * weight is a member of RowScope, so it needs a RowScope receiver; this object borrows the
 * library's RowScopeInstance, read by name from its static INSTANCE field. The lookup runs when
 * the object is first used and throws there if the class or field can't be found.
 */
private object RowScopeWeights : androidx.compose.foundation.layout.RowScope by rowScopeInstance()

private fun rowScopeInstance(): androidx.compose.foundation.layout.RowScope =
    Class.forName("androidx.compose.foundation.layout.RowScopeInstance").getField("INSTANCE").get(null) as androidx.compose.foundation.layout.RowScope

/**
 * The block runs with the wrapped Modifier as receiver, and the holder passed in keeps its old
 * chain.
 */
fun UiModifier.map(block: RealModifier.() -> RealModifier) = UiModifier(real.block())

object SizeModifiers {
    @JvmStatic fun fillMaxWidth(m: UiModifier, fraction: Float) = m.map { fillMaxWidth(fraction) }
    @JvmStatic fun fillMaxHeight(m: UiModifier, fraction: Float) = m.map { fillMaxHeight(fraction) }
    // One Float gives a square: 24f gives 24.dp by 24.dp.
    @JvmStatic fun size(m: UiModifier, size: Float) = m.map { size(size.dp) }
    @JvmStatic fun size(m: UiModifier, width: Float, height: Float) = m.map { size(width.dp, height.dp) }
    @JvmStatic fun width(m: UiModifier, width: Float) = m.map { width(width.dp) }
    @JvmStatic fun height(m: UiModifier, height: Float) = m.map { height(height.dp) }
    /** wrapContentSize() with its defaults (mask 3). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun wrapContentSize(m: UiModifier, mask: Int) = m.map { wrapContentSize() }
    /** The row's layout with every default (mask 112): the modifier unchanged. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun layoutWithDefaults(m: UiModifier, mask: Int) = m.map { this }
}

class PaddingValues(override val real: RealPaddingValues) : Bridged {
    override fun equals(other: Any?) = other is PaddingValues && other.real == real
    override fun hashCode() = real.hashCode()
}

/**
 * start and end follow the layout direction, so in a right-to-left layout start is the right side.
 */
private fun padded(m: UiModifier, start: Float, top: Float, end: Float, bottom: Float) = m.map { padding(start.dp, top.dp, end.dp, bottom.dp) }

object Spacing {
    @JvmField val shape: Shape = CircleShape
    @JvmStatic fun innerPadding(m: UiModifier, padding: PaddingValues) = m.map { padding(padding.real) }
}

/** padding: the defaulted sides of a $default call hold 0, the default. */
object Paddings {
    @JvmStatic fun padding(m: UiModifier, all: Float) = m.map { padding(all.dp) }
    @JvmStatic fun paddingSymmetric(m: UiModifier, horizontal: Float, vertical: Float) = m.map { padding(horizontal.dp, vertical.dp) }
    /**
     * The mask is not read. Callers put 0 in defaulted sides, and 0 is padding's default, so
     * forwarding the values gives the same result.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun paddingSymmetricWithDefaults(m: UiModifier, horizontal: Float, vertical: Float, mask: Int) = paddingSymmetric(m, horizontal, vertical)
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun paddingWithDefaults(m: UiModifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = padded(m, start, top, end, bottom)
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun paddingValues(horizontal: Float, vertical: Float, mask: Int) = PaddingValues(RealPaddingValues(horizontal.dp, vertical.dp))
    /** The confirm dialog's text slot: a gap of the dialog's default spacing. */
    @JvmField val dialogDefaults = staticBlock(-1102473210) { androidx.compose.foundation.layout.Spacer(RealModifier.height(8.dp)) }
}

object TestTags { @JvmStatic fun testTag(m: UiModifier, tag: String) = m.map { testTag(tag) } }

/**
 * Without a source, the plain clickable overload is used and indication is ignored. With a source,
 * the unwrapped indication must be an Indication or null, or the cast throws.
 */
private fun click(m: UiModifier, enabled: Boolean, source: InteractionSource?, indication: Any?, onClick: () -> Any?) = m.map {
    if (source == null) clickable(enabled = enabled) { onClick() }
    else clickable(source.real, unwrap(indication) as androidx.compose.foundation.Indication?, enabled) { onClick() }
}

/** clickable; a $default mask of 28 leaves enabled at its default, true. */
object Clickables {
    /**
     * Bit 0 of the mask forces enabled to true. Mask 28 has that bit clear, so enabled is used as
     * passed, while 29 would make it true. label and role are not forwarded.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun clickable(m: UiModifier, enabled: Boolean, label: String?, role: Any?, onClick: () -> Any?, mask: Int) =
        click(m, enabled || mask and 1 != 0, null, null, onClick)
    /**
     * Here the forcing bit has value 4; the next method does exactly the same.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun clickableWithIndication(m: UiModifier, source: InteractionSource?, indication: Any?, enabled: Boolean, label: String?, onClick: () -> Any?, mask: Int) =
        click(m, enabled || mask and 4 != 0, source, indication, onClick)
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun clickableWithSource(m: UiModifier, source: InteractionSource?, indication: Any?, enabled: Boolean, label: String?, onClick: () -> Any?, mask: Int) =
        click(m, enabled || mask and 4 != 0, source, indication, onClick)
    /** IconButton (mask bit 2: enabled defaulted to true). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun iconButton(onClick: () -> Any?, m: UiModifier, enabled: Boolean, colors: Any?, source: Any?, content: ComposableBlock, composer: Composer,
                              changed: Int, mask: Int) = composer.call {
        // enabled is forced true when mask bit value 4 is set. colors and source are not
        // forwarded, so IconButton uses its own.
        androidx.compose.material3.IconButton({ onClick() }, m.real, enabled || mask and 4 != 0, content = block<@Composable () -> Unit>(content))
    }
}

/** ripple() with its defaults. */
object Ripples {
    /**
     * Neither mask nor radius is read, so the ripple always has the default radius.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun ripple(mask: Int, radius: Float) = Indication(ripple())
}

object Scrolling {
    /**
     * Runs in the caller's composition, so the state is remembered across recompositions. It is
     * returned untyped and must be passed back to verticalScroll, which casts it to ScrollState.
     */
    @JvmStatic fun rememberScrollState(composer: Composer): Any = composer.call { rememberScrollState() }
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun verticalScroll(m: UiModifier, state: Any, enabled: Boolean, fling: Any?, reverse: Boolean, mask: Int) =
        m.map { verticalScroll(state as androidx.compose.foundation.ScrollState) }
    /**
     * Passes enabled true, no fling, not reversed and mask 14; the longer form reads only the
     * state anyway.
     */
    @JvmStatic fun verticalScroll(m: UiModifier, state: Any) = verticalScroll(m, state, true, null, false, 14)
}

object RowScopeInstance {
    /**
     * fill is true, so the child takes all of its weighted share.
     */
    fun weight(m: UiModifier, weight: Float) = m.then(LayoutWeight(weight, true))
}
object RowScopeImpl {
    fun weight(m: UiModifier, weight: Float, fill: Boolean) = m.then(LayoutWeight(weight, fill))
    fun weight(m: UiModifier, weight: Float) = weight(m, weight, true)
}

/**
 * Always throws; the Nothing return lets Kotlin callers treat the call as the end of their branch.
 */
object Preconditions { @JvmStatic fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message) }

/** The focus requester of a field. */
class FocusHandle : Bridged {
    /**
     * Each handle owns a new FocusRequester, which must be attached with focusRequester before
     * focus can be requested through it.
     */
    override val real = FocusRequester()
}

object FocusModifiers {
    @JvmStatic fun focusRequester(m: UiModifier, handle: FocusHandle) = m.map { focusRequester(handle.real) }
    /**
     * The callback sees every focus change, and its return value is discarded.
     */
    @JvmStatic fun onFocusChanged(m: UiModifier, onChanged: (FocusState) -> Any?) = m.map { onFocusChanged { onChanged(it) } }
}

/**
 * Only scope and block reach launchJob; context, start and mask are not used.
 */
object Coroutines {
    /** launch */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun launch(scope: kotlinx.coroutines.CoroutineScope, context: Any?, start: Any?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, mask: Int) =
        launchJob(scope, block)
}

/** Runs a composable [block] in the composition of [this] wrapper (for remember-style calls from Java). */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.call(block: @Composable () -> T): T = (block as (androidx.compose.runtime.Composer, Int) -> T).invoke(real, 0)
