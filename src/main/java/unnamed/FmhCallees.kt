/*
 * Maps argument lists that pass packed Long colours, Float dp values, Bridged holders and default
 * masks onto real material3 and foundation calls. Each adapter forwards only the arguments it uses
 * and lets the component default the rest. Holders carry the real object in real, and block turns
 * a held composable lambda into the function type a component takes. State adapters remember one
 * wrapper per remembered material3 state and delegate every member to it. Mask bits decide whether
 * a colour, modifier or properties argument is used or replaced by a default.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.DrawerState as RealDrawerState
import androidx.compose.material3.SheetState as RealSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier as RealModifier

/*
 * The composable callees of BottomSheetContent and FirebaseMessagingHelper's composables: real
 * material3 components under the names those files call, with the argument lists they pass (Long
 * colours, Float dp, holders); `$default` masks are indexed by the real parameter list.
 */

/** A composable lambda held by [holder] as the function type a real API takes (an unchecked cast: no arity check). */
@Suppress("UNCHECKED_CAST")
fun <T> block(holder: Bridged?): T = holder?.real as T

/**
 * A null modifier becomes the empty Modifier, so callers can pass null for none.
 */
private fun UiModifier?.orEmpty(): RealModifier = this?.real ?: RealModifier

/** The colour scheme's composition local under the name BottomSheetContent gives its type. */
class CompositionLocalKey<T>(local: CompositionLocal<*>, wrap: (Any?) -> T) : LocalKey<T>(local, wrap)

/** A composable lambda without captures (a ComposableSingletons lambda). */
fun staticBlock(key: Int, content: @Composable () -> Unit) = ComposableBlock(composableLambdaInstance(key, false, content))

/** material3 Text (mask: bit 1 modifier, bit 2 colour; the other slots are defaulted by every call). */
object TextComponent {
    /**
     * Only text, modifier, colour and style reach Text. autoSize, fontSize, overflow, maxLines and
     * the rest are dropped, so Text uses its own defaults for them.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun text(text: String, modifier: UiModifier?, color: Long, autoSize: Any?, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
                        letterSpacing: Long, decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
                        onTextLayout: Any?, style: TextAppearance, composer: Composer, changed: Int, changed1: Int, mask: Int) = composer.call {
        // Mask 2 replaces the modifier with the empty Modifier and mask 4 replaces the colour with
        // Color.Unspecified. Mask 6 drops both; mask 2 keeps the colour.
        Text(text, if (mask and 2 != 0) RealModifier else modifier.orEmpty(), if (mask and 4 != 0) Color.Unspecified else color(color), style = style.real)
    }
}

/** Text with a style and a packed colour. */
object StyledText {
    /**
     * fontSize is not forwarded, so the size comes from style.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun show(text: String, modifier: UiModifier, style: TextAppearance, color: Long, fontSize: Long, composer: Composer, changed: Int) =
        composer.call { Text(text, modifier.real, color(color), style = style.real) }
}

/** An ImageVector and its builder pieces (the inlined Icons.Filled.Star). */
class VectorImage(override val real: ImageVector) : Bridged
/**
 * The packed colour is converted once, when the brush is built, and kept as a SolidColor.
 */
class SolidBrush(color: Long) : Bridged {
    override val real = SolidColor(color(color))
}
object VectorDefaults {
    /** PathFillType.NonZero */
    @JvmField val fillType = 0
}
object StarIcon {
    /**
     * A single process-wide slot, null until assigned.
     */
    @JvmField var cached: VectorImage? = null
}

/** A path's nodes, added by the PathBuilder calls. */
class VectorPath(val kind: Int) {
    /**
     * Nodes accumulate in call order, which is the order the path is drawn. Nothing removes them,
     * so one VectorPath describes one path.
     */
    @JvmField val nodes = ArrayList<PathNode>()
    fun moveTo(x: Float, y: Float) = nodes.add(PathNode.MoveTo(x, y))
    fun lineTo(x: Float, y: Float) = nodes.add(PathNode.LineTo(x, y))
    fun lineToRelative(dx: Float, dy: Float) = nodes.add(PathNode.RelativeLineTo(dx, dy))
    fun close() = nodes.add(PathNode.Close)
}

/** ImageVector.Builder (mask 96: tint colour and blend mode defaulted). */
class VectorBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int,
                    autoMirror: Boolean, mask: Int) {
    /**
     * width and height are taken as dp. tint, blendMode and mask are not forwarded, so the
     * builder's defaults apply.
     */
    private val builder = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun build() = VectorImage(builder.build())

    companion object {
        // Static so Java can call it on the companion. It appends one path filled with the brush's
        // colour; paths must be added before build is called.
        @JvmStatic fun addPath(builder: VectorBuilder, nodes: List<PathNode>, fill: SolidBrush) = builder.builder.addPath(nodes, fill = fill.real)
    }
}

/** Switch colours: the 16 colours of SwitchColors in its order. */
class SwitchColorSet(vararg colors: Long) : Bridged {
    /**
     * Needs at least 16 colours, or indexing throws IndexOutOfBoundsException, and extras are
     * ignored. Each is converted with color and passed by position, so their order decides which
     * slot each fills.
     */
    override val real = colors.map(::color).let { c ->
        SwitchColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14], c[15])
    }
}

/** Switch; the row around it handles the click (onCheckedChange null). */
object ToggleSwitch {
    /**
     * Only checked, onCheckedChange and colours reach Switch. A null onCheckedChange leaves the
     * Switch itself with no click handling.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun render(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean, colors: SwitchColorSet, composer: Composer, changed: Int) =
        composer.call { Switch(checked, onCheckedChange, colors = colors.real) }
}

/** DatePickerDefaults. */
class PickerDefaults(override val real: Any) : Bridged
object DateSelectorDefaults {
    /**
     * Holds the DatePickerDefaults object itself, for callers that take it as a holder.
     */
    @JvmField val DEFAULTS = PickerDefaults(DatePickerDefaults)
    /**
     * Returns the theme's default date picker colours.
     */
    @JvmStatic fun colors(composer: Composer) = composer.call { DatePickerDefaults.colors() }
}

/** The date picker's state: the real DatePickerState. */
interface DateSelectionState : DatePickerState {
    /**
     * The selected day in epoch milliseconds, or null when none is selected.
     */
    fun getSelectedDate(): Long? = selectedDateMillis
}
class DatePickState(state: DatePickerState) : DateSelectionState, DatePickerState by state

object DatePickers {
    @JvmStatic fun rememberDatePickState(initialDate: Long?, selectableDates: SelectableDates, composer: Composer) = composer.call {
        // initialDate is the starting selection in milliseconds; selectableDates limits which days
        // can be picked.
        val state = rememberDatePickerState(initialSelectedDateMillis = initialDate, selectableDates = selectableDates)
        // Keyed on the state, so recompositions reuse the same wrapper while
        // rememberDatePickerState returns the same state.
        remember(state) { DatePickState(state) }
    }
}

/** DatePicker without title, headline and mode toggle. */
object DateSelectorView {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun render(state: DateSelectionState, modifier: UiModifier, formatter: Any?, colors: Any, title: Bridged?, headline: Bridged?,
                          showModeToggle: Boolean, focusRequester: Any?, composer: Composer, changed: Int) = composer.call {
        // colors must be DatePickerColors or the cast throws; formatter and focusRequester are not
        // forwarded.
        DatePicker(state, modifier.real, colors = colors as androidx.compose.material3.DatePickerColors, title = block(title), headline = block(headline),
            showModeToggle = showModeToggle)
    }
}

/** The time picker's state: the real TimePickerState; hourState and minuteState read its hour and minute. */
class IntValue(private val read: () -> Int) {
    /**
     * Reads on every call, so it reflects the current hour or minute, not the one at creation.
     */
    fun getIntValue() = read()
}
interface TimeSelectionState : TimePickerState
class TimePickState(state: TimePickerState) : TimeSelectionState, TimePickerState by state {
    @JvmField val hourState = IntValue { hour }
    @JvmField val minuteState = IntValue { minute }
}

object TimePickers {
    @JvmStatic fun rememberTimePickState(hour: Int, minute: Int, composer: Composer) = composer.call {
        // Always in 24-hour mode, whatever the device setting.
        val state = rememberTimePickerState(hour, minute, is24Hour = true)
        remember(state) { TimePickState(state) }
    }
}

/** TimePickerColors: the 14 colours in its constructor's order. */
open class TimeSelectorColors(vararg colors: Long) : Bridged {
    /**
     * Needs at least 14 colours in TimePickerColors' constructor order; fewer throws
     * IndexOutOfBoundsException.
     */
    override val real = colors.map(::color).let { c ->
        TimePickerColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13])
    }
}
/**
 * Names the 14 colours and passes them to the base in the same order, so each named field lines up
 * with its constructor slot.
 */
class TimeDialColors(
    @JvmField val dialColor: Long, @JvmField val selectorColor: Long, @JvmField val containerColor: Long, @JvmField val periodBorderColor: Long,
    @JvmField val dialSelectedContentColor: Long, @JvmField val dialUnselectedContentColor: Long,
    @JvmField val periodSelectedContainerColor: Long, @JvmField val periodUnselectedContainerColor: Long,
    @JvmField val periodSelectedContentColor: Long, @JvmField val periodUnselectedContentColor: Long,
    @JvmField val timeSelectedContainerColor: Long, @JvmField val timeUnselectedContainerColor: Long,
    @JvmField val timeSelectedContentColor: Long, @JvmField val timeUnselectedContentColor: Long,
) : TimeSelectorColors(dialColor, selectorColor, containerColor, periodBorderColor, dialSelectedContentColor, dialUnselectedContentColor,
    periodSelectedContainerColor, periodUnselectedContainerColor, periodSelectedContentColor, periodUnselectedContentColor,
    timeSelectedContainerColor, timeUnselectedContainerColor, timeSelectedContentColor, timeUnselectedContentColor)

/** TimePicker in the layout that suits the screen (the layout argument is a dummy). */
object TimeSelectorView {
    /**
     * Only state, modifier and colours are forwarded to TimePicker.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun render(state: TimeSelectionState, modifier: UiModifier, colors: TimeSelectorColors, layoutType: Int, composer: Composer, changed: Int) =
        composer.call { TimePicker(state, modifier.real, colors.real) }
}

/** SingleChoiceSegmentedButtonRow with its default spacing. */
object SegmentedRow {
    /**
     * space is not forwarded. content must hold a lambda with a
     * SingleChoiceSegmentedButtonRowScope receiver, because block casts without checking.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun render(modifier: UiModifier, space: Float, content: ComposableBlock, composer: Composer, changed: Int) =
        composer.call { SingleChoiceSegmentedButtonRow(modifier.real, content = block<@Composable SingleChoiceSegmentedButtonRowScope.() -> Unit>(content)) }
}

/**
 * Both delegate to the helper object's showHeaderLayout and resolveTextColors; only the spacer
 * swaps its arguments, passing composer before modifier.
 */
object ComponentHelpers {
    /** Spacer */
    @JvmStatic fun spacer(composer: Composer, modifier: UiModifier) = FirebaseMessagingHelper.showHeaderLayout(composer, modifier)
    /** TimePickerDefaults.colors(clockDialColor, selectorColor, timeSelectorSelectedContainerColor, timeSelectorSelectedContentColor) */
    @JvmStatic fun timeSelectorColors(dial: Long, selector: Long, selectedContainer: Long, selectedContent: Long, composer: Composer): TimeSelectorColors =
        FirebaseMessagingHelper.resolveTextColors(dial, selector, selectedContainer, selectedContent, composer)
}

/** The sheet's text buttons: ComposeWidgets' SecondaryButton (mask: bit 3 colour, bit 5 enabled). */
object ActionButton {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun render(onClick: Action, text: String, modifier: UiModifier, color: Long, colors: Any?, enabled: Boolean?, composer: Composer,
                          changed: Int, mask: Int) = composer.call {
        // Mask bit 8 replaces the colour with the theme's primary, and bit 32 forces enabled to
        // true. Mask 40 gives a primary, enabled button, while mask 0 uses color and enabled as
        // given; colors is not forwarded.
        val tint = if (mask and 8 != 0) MaterialTheme.colorScheme.primary else color(color)
        SecondaryButton({ onClick() }, text, modifier.real, tint, enabled = if (mask and 32 != 0) true else enabled)
    }
}

/** DialogProperties: 3 leaves the dismiss flags at their defaults and drops the platform width. */
class DialogOptions(@Suppress("UNUSED_PARAMETER") mask: Int) : Bridged {
    /**
     * mask is not read, so every instance carries the same properties.
     */
    override val real = DialogProperties(usePlatformDefaultWidth = false)
}

/** A layout modifier of the help button: the button keeps the size given before it. */
class LayoutElement(val a: Int, val b: Int) : UiModifier(RealModifier)

object ListUtils {
    /**
     * Copies the array into a new list, so later writes to the array do not show in it.
     */
    @JvmStatic fun listOf(values: Array<out Any?>) = values.toList()
}

/** AlertDialog ([4],[5] are title and text; mask bits of the real list: 2 modifier, 3 dismissButton, 13 properties). */
fun alertDialog(onDismiss: () -> Any?, confirmButton: ComposableBlock, modifier: UiModifier?, dismissButton: ComposableBlock?, title: ComposableBlock?,
                text: ComposableBlock?, properties: Bridged?, composer: Composer, mask: Int) = composer.call {
    // With bit 13 (8192) set the dialog gets default DialogProperties. Otherwise properties must
    // be non-null and hold DialogProperties, or !! or the cast throws. A null dismissButton, title
    // or text becomes a null slot that AlertDialog leaves empty.
    AlertDialog({ onDismiss() }, block(confirmButton), modifier.orEmpty(), block(dismissButton), title = block(title), text = block(text),
        properties = if (mask and (1 shl 13) != 0) DialogProperties() else properties!!.real as DialogProperties)
}

object SharedCalls {
    /**
     * shape, the four colours and tonalElevation are dropped, so AlertDialog uses its theme
     * defaults.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun alertDialog(onDismiss: ClickHandler, confirmButton: ComposableBlock, modifier: UiModifier?, dismissButton: ComposableBlock?,
                               title: ComposableBlock?, text: ComposableBlock?, shape: Any?, containerColor: Long, iconColor: Long, titleColor: Long,
                               textColor: Long, tonalElevation: Float, properties: Bridged?, composer: Composer, changed: Int, changed1: Int, mask: Int) =
        alertDialog(onDismiss, confirmButton, modifier, dismissButton, title, text, properties, composer, mask)

    /** kotlin.io closeFinally */
    @JvmStatic fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
        // A null closeable leaves nothing to close.
        if (closeable == null) return
        // Without a cause, a close failure propagates. With one, the failure is attached to it as
        // suppressed, so the original exception stays the one thrown.
        if (cause == null) closeable.close() else try {
            closeable.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }
}

/** The bottom sheet's state. */
class SheetState(override val real: RealSheetState) : Bridged

object BottomSheets {
    /** rememberModalBottomSheetState(skipPartiallyExpanded = true) */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun rememberSheetState(changed: Int, mask: Int, composer: Composer) = composer.call {
        // skipPartiallyExpanded makes the sheet open fully, with no half-open stop; the wrapper is
        // remembered per state.
        val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        remember(state) { SheetState(state) }
    }

    /** ModalBottomSheet (mask 8106: only onDismissRequest, sheetState, sheetGesturesEnabled, containerColor and content given). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun modalSheet(onDismiss: ClickHandler, modifier: UiModifier?, state: SheetState, maxWidth: Float, gesturesEnabled: Boolean, shape: Any?,
                              containerColor: Long, contentColor: Long, tonalElevation: Float, scrimColor: Long, dragHandle: Any?, insets: Any?,
                              properties: Any?, content: ComposableBlock, composer: Composer, changed: Int, mask: Int) = composer.call {
        // Only the dismiss callback, sheet state, gesture flag, container colour and content are
        // forwarded. Modifier, maxWidth, shape and the rest take ModalBottomSheet's defaults.
        ModalBottomSheet({ onDismiss() }, sheetState = state.real, sheetGesturesEnabled = gesturesEnabled, containerColor = color(containerColor),
            content = block<@Composable ColumnScope.() -> Unit>(content))
    }
}

object AppBars {
    /** TopAppBar with a title and actions (mask 246). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun topAppBar(title: ComposableBlock, modifier: UiModifier?, navigationIcon: ComposableBlock?, actions: ComposableBlock,
                             expandedHeight: Float, insets: Any?, colors: Any?, composer: Composer, changed: Int, mask: Int) = composer.call {
        // Only the title and actions reach TopAppBar; navigationIcon, colours and insets are
        // dropped.
        TopAppBar(block(title), actions = block<@Composable RowScope.() -> Unit>(actions))
    }
}

/**
 * lazyColumn forwards modifier, padding, arrangement and content to the shorter lazyColumn
 * overload. lazyRow casts the arrangement to Arrangement.Horizontal, which throws for any other
 * kind. It hands content the LazyListScope wrapped in LazyListIntervalContent.
 */
object LazyLists {
    /** LazyColumn: reverseLayout is left out; state, alignment, fling, scrolling and overscroll take their defaults (mask 490). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun lazyColumn(modifier: UiModifier, state: Any?, contentPadding: PaddingValues, verticalArrangement: Placement, horizontalAlignment: Any?,
                              flingBehavior: Any?, userScrollEnabled: Boolean, overscrollEffect: Any?, content: ValueHandler, composer: Composer, changed: Int, mask: Int) =
        lazyColumn(modifier, contentPadding, verticalArrangement, content, composer)
    /** LazyRow with a horizontal arrangement (mask 494); [content] fills a LazyListIntervalContent around the LazyListScope. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun lazyRow(modifier: UiModifier, state: Any?, contentPadding: Any?, arrangement: HorizontalArrangement, alignment: Any?, fling: Any?,
                           userScrollEnabled: Boolean, overscroll: Any?, content: ValueHandler, composer: Composer, changed: Int, mask: Int) =
        composer.call { LazyRow(modifier.real, horizontalArrangement = arrangement.real as Arrangement.Horizontal) { content(LazyListIntervalContent(this)) } }
}

/** The navigation drawer's state and the scope that opens it. */
class PanelState(override val real: RealDrawerState) : Bridged
/**
 * Delegates every CoroutineScope member to the wrapped scope, so coroutines launched from it share
 * that scope's context and cancellation.
 */
class TaskScope(scope: CoroutineScope) : CoroutineScope by scope
