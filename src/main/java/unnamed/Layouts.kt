/*
 * Wraps Compose alignments, arrangements and measure policies in small Bridged classes. Callers
 * pass them through shared interfaces and unwrap them through real. Placement and Policy implement
 * every matching interface, so one object can serve as an alignment or an arrangement, or as a
 * column, row or box policy. ColumnLayout, RowLayout and BoxLayout build their policies through
 * ComposeInterop from the unwrapped values. EmptyLayoutPolicy measures layouts with no children.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/* Alignments, arrangements and the measure policies of Column, Row, Box and Spacer under the names the UI code uses. */

interface VerticalAlignment : Bridged
interface HorizontalAlignment : Bridged
interface VerticalArrangement : Bridged
interface HorizontalArrangement : Bridged
interface AxisArrangement : VerticalArrangement, HorizontalArrangement

/** An alignment or arrangement. */
open class Placement(override val real: Any) : HorizontalAlignment, VerticalAlignment, AxisArrangement {
    /**
     * Two wrappers are equal when their wrapped objects are, so separate instances around the same
     * Compose value compare equal. hashCode follows the same object to keep the equals contract.
     */
    override fun equals(other: Any?) = other is Placement && other.real == real
    override fun hashCode() = real.hashCode()
}

/** Arrangement.spacedBy: [space] dp between children, aligned by [alignment] (ArrangementAlignment(1) = start). */
class SpacedArrangement(space: Float, alignment: ArrangementAlignment?) : Placement(
    if (alignment == null) Arrangement.spacedBy(space.dp) else Arrangement.spacedBy(space.dp, Alignment.Start),
)
class ArrangementAlignment(val kind: Int)

object Alignments {
    @JvmField val top = Placement(Alignment.Top)
    @JvmField val centerVertically = Placement(Alignment.CenterVertically)
    @JvmField val bottom = Placement(Alignment.Bottom)
    @JvmField val start = Placement(Alignment.Start)
    @JvmField val centerHorizontally = Placement(Alignment.CenterHorizontally)
    @JvmField val centerStart = Placement(Alignment.CenterStart)
    @JvmField val topStart = Placement(Alignment.TopStart)
}

object Arrangements {
    @JvmField val top = Placement(Arrangement.Top)
    @JvmField val start = Placement(Arrangement.Start)
    @JvmField val center = Placement(Arrangement.Center)
    @JvmField val spaceBetween = Placement(Arrangement.SpaceBetween)
    @JvmField val spaceEvenly = Placement(Arrangement.SpaceEvenly)
    /**
     * Always passes a null alignment, so this takes the spacedBy branch without an explicit
     * alignment.
     */
    @JvmStatic fun spacedBy(space: Float) = SpacedArrangement(space, null)
    /** The item type row: 8 dp between the types. */
    @JvmField val rowArrangement = Placement(Arrangement.spacedBy(8.dp))
}

interface ColumnMeasurePolicy : Bridged
interface ColumnPolicy : ColumnMeasurePolicy
interface RowMeasurePolicy : Bridged
interface RowPolicy : RowMeasurePolicy
interface BoxMeasurePolicy : Bridged

class Policy(override val real: MeasurePolicy) : ColumnPolicy, RowPolicy, BoxMeasurePolicy {
    override fun equals(other: Any?) = other is Policy && other.real == real
    override fun hashCode() = real.hashCode()
}

/**
 * The arrangement, alignment and composer are unwrapped through real before ComposeInterop builds
 * the policy, and the result is wrapped again as a Policy.
 */
private fun column(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) =
    Policy(ComposeInterop.column(arrangement.real, alignment.real, composer.real, changed))

private fun row(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) =
    Policy(ComposeInterop.row(arrangement.real, alignment.real, composer.real, changed))

object ColumnLayout { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = column(arrangement, alignment, composer, changed) }
object RowLayout { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = row(arrangement, alignment, composer, changed) }

object BoxLayout {
    /**
     * With propagateMinConstraints true, Box passes its incoming minimum size on to its children.
     */
    @JvmStatic fun measurePolicy(alignment: Bridged, propagateMinConstraints: Boolean) =
        Policy(ComposeInterop.box(alignment.real, propagateMinConstraints))
    /** Box(modifier) */
    @JvmStatic fun box(m: UiModifier, composer: Composer, changed: Int) = ComposeInterop.box(m.real, composer.real, changed)
}

/** The measure policy of a childless layout: the size the constraints allow at least. */
object EmptyLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        layout(if (constraints.hasFixedWidth) constraints.maxWidth else 0, if (constraints.hasFixedHeight) constraints.maxHeight else 0) {}
}
