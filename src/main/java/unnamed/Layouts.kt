package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/* Alignments, arrangements and the measure policies of Column, Row, Box and Spacer under their bridge names. */

interface VerticalAlignment : Bridged
interface HorizontalAlignment : Bridged
interface Cb : HorizontalAlignment
interface Db : VerticalAlignment
interface VerticalArrangement : Bridged
interface HorizontalArrangement : Bridged
interface AxisArrangement : VerticalArrangement, HorizontalArrangement
interface C8 : AxisArrangement

/** An alignment or arrangement. */
open class Placement(override val real: Any) : Cb, Db, C8 {
    override fun equals(other: Any?) = other is Placement && other.real == real
    override fun hashCode() = real.hashCode()
}

/** Arrangement.spacedBy: [space] dp between children, aligned by [alignment] (x8(1) = start). */
class B8(space: Float, alignment: x8?) : Placement(
    if (alignment == null) Arrangement.spacedBy(space.dp) else Arrangement.spacedBy(space.dp, Alignment.Start),
)
class x8(val kind: Int)

object Alignments {
    @JvmField val top = Placement(Alignment.Top)
    @JvmField val centerVertically = Placement(Alignment.CenterVertically)
    @JvmField val bottom = Placement(Alignment.Bottom)
    @JvmField val start = Placement(Alignment.Start)
    @JvmField val centerHorizontally = Placement(Alignment.CenterHorizontally)
    @JvmField val centerStart = Placement(Alignment.CenterStart)
    @JvmField val topStart = Placement(Alignment.TopStart)
}

object gd {
    @JvmField val c = Alignments.topStart
    @JvmField val l = Alignments.top
    @JvmField val m = Alignments.centerVertically
    @JvmField val n = Alignments.bottom
    @JvmField val o = Alignments.start
    @JvmField val p = Alignments.centerHorizontally
}

object Arrangements {
    @JvmField val top = Placement(Arrangement.Top)
    @JvmField val start = Placement(Arrangement.Start)
    @JvmField val center = Placement(Arrangement.Center)
    @JvmField val spaceBetween = Placement(Arrangement.SpaceBetween)
    /** The item type row: 8 dp between the types. */
    @JvmField val rowArrangement = Placement(Arrangement.spacedBy(8.dp))
}

object E8 {
    @JvmField val a = Arrangements.start
    @JvmField val c = Arrangements.top
    @JvmField val e = Arrangements.center
    @JvmField val f = Placement(Arrangement.SpaceEvenly)
    @JvmField val g = Arrangements.spaceBetween
    @JvmStatic fun g(space: Float) = B8(space, null)
}

interface ColumnMeasurePolicy : Bridged
interface ColumnPolicy : ColumnMeasurePolicy
interface oh : ColumnPolicy
interface RowMeasurePolicy : Bridged
interface RowPolicy : RowMeasurePolicy
interface mb0 : RowPolicy
interface BoxMeasurePolicy : Bridged
interface PR : BoxMeasurePolicy

class Policy(override val real: MeasurePolicy) : oh, mb0, PR {
    override fun equals(other: Any?) = other is Policy && other.real == real
    override fun hashCode() = real.hashCode()
}

private fun column(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) =
    Policy(ComposeInterop.column(arrangement.real, alignment.real, composer.real, changed))

private fun row(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) =
    Policy(ComposeInterop.row(arrangement.real, alignment.real, composer.real, changed))

object ColumnLayout { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = column(arrangement, alignment, composer, changed) }
object Columns { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = column(arrangement, alignment, composer, changed) }
object mh { @JvmStatic fun a(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = column(arrangement, alignment, composer, changed) }
object RowLayout { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = row(arrangement, alignment, composer, changed) }
object Rows { @JvmStatic fun measurePolicy(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = row(arrangement, alignment, composer, changed) }
object lb0 { @JvmStatic fun a(arrangement: Bridged, alignment: Bridged, composer: Composer, changed: Int) = row(arrangement, alignment, composer, changed) }

object BoxLayout {
    @JvmStatic fun measurePolicy(alignment: Bridged, propagateMinConstraints: Boolean) =
        Policy(ComposeInterop.box(alignment.real, propagateMinConstraints))
}

object rc {
    @JvmStatic fun d(alignment: Bridged, propagateMinConstraints: Boolean) = BoxLayout.measurePolicy(alignment, propagateMinConstraints)
    /** Box(modifier) */
    @JvmStatic fun a(m: UiModifier, composer: Composer, changed: Int) = ComposeInterop.box(m.real, composer.real, changed)
}

/** Spacer(modifier) */
object RO { @JvmStatic fun c(composer: Composer, m: UiModifier) = ComposeInterop.spacer(m.real, composer.real, 0) }

/** The measure policy of a childless layout: the size the constraints allow at least. */
object EmptyLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        layout(if (constraints.hasFixedWidth) constraints.maxWidth else 0, if (constraints.hasFixedHeight) constraints.maxHeight else 0) {}
}
