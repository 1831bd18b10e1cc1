/*
 * Provides ItemPropsScreen's composables and the entry points it calls with Composer-style
 * arguments, each rendering a Material 3 component through composer.call. Change masks are
 * ignored, and a default mask is read only where one bit chooses a value. Arguments arrive wrapped
 * (UiModifier, Painter, packed Long colours) and are unwrapped through real or color before they
 * reach Compose. The screen's own pieces report user choices only through the callbacks they are
 * given: the note field backed by a RichEditorWebView, the date chip, the completion checkbox, and
 * the date, time, series and category dialogs.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package unnamed

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import androidx.compose.ui.Modifier as RealModifier
import androidx.compose.ui.graphics.painter.Painter as RealPainter

/* ItemPropsScreen's callees: material components under the screen's names, and its own rows and dialogs. */

/** A painter (painterResource). */
class Painter(override val real: RealPainter) : Bridged

/** A click indication (ripple). */
class Indication(override val real: Any) : Bridged

/**
 * Wraps the TextFieldColors built by FieldDefaults.colors so the whole set can be passed around as
 * one Bridged value.
 */
class FieldColors(override val real: TextFieldColors) : Bridged

/** TextFieldDefaults.colors: text, container and indicator colours (the $default mask leaves the others at their defaults). */
object FieldDefaults {
    /**
     * Each packed Long goes through color before reaching TextFieldDefaults.colors. mask is never
     * read, so all eleven given colours are always applied.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun colors(focusedText: Long, unfocusedText: Long, disabledText: Long, focusedContainer: Long, unfocusedContainer: Long,
                          disabledContainer: Long, errorContainer: Long, focusedIndicator: Long, unfocusedIndicator: Long,
                          disabledIndicator: Long, errorIndicator: Long, composer: Composer, mask: Int) = FieldColors(composer.call {
        TextFieldDefaults.colors(focusedTextColor = color(focusedText), unfocusedTextColor = color(unfocusedText),
            disabledTextColor = color(disabledText), focusedContainerColor = color(focusedContainer),
            unfocusedContainerColor = color(unfocusedContainer), disabledContainerColor = color(disabledContainer),
            errorContainerColor = color(errorContainer), focusedIndicatorColor = color(focusedIndicator),
            unfocusedIndicatorColor = color(unfocusedIndicator), disabledIndicatorColor = color(disabledIndicator),
            errorIndicatorColor = color(errorIndicator))
    })
}

/** Text: the text, modifier, colour (bit 2 of the mask: unspecified) and style; the rest at their defaults. */
object Texts {
    /**
     * Only text, modifier, colour and style reach Text; p3 to p14, changed and changed1 are
     * ignored. Example: mask 4 gives Color.Unspecified whatever color holds, so Text falls back to
     * the style's or the content colour; mask 0 converts color.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun text(text: String, modifier: UiModifier, color: Long, p3: Any?, p4: Long, p5: Any?, p6: Any?, p7: Long, p8: Any?, p9: Long,
                        p10: Int, p11: Boolean, p12: Int, p13: Int, p14: Any?, style: TextAppearance, composer: Composer, changed: Int,
                        changed1: Int, mask: Int) = composer.call {
        Text(text, modifier.real, if (mask and 4 != 0) Color.Unspecified else color(color), style = style.real)
    }
}

/** Icon with a painter (bit 3 of the mask leaves the tint at the content colour) or with a vector image and a packed tint. */
object IconViews {
    /**
     * With bit 8 set, tint is ignored and LocalContentColor.current is read inside the
     * composition.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun icon(painter: Painter, description: String?, modifier: UiModifier, tint: Long, composer: Composer, changed: Int, mask: Int) =
        composer.call { Icon(painter.real, description, modifier.real, if (mask and 8 != 0) LocalContentColor.current else color(tint)) }
    /**
     * This overload never reads mask: the packed tint is always converted and applied.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun icon(image: VectorImage, contentDescription: String?, modifier: UiModifier, tint: Long, composer: Composer, changed: Int, mask: Int) =
        composer.call { Icon(image.real, contentDescription, modifier.real, color(tint)) }
}

/**
 * The result of unwrap is cast to an optional composable slot, so a null argument stays null and
 * the dialog leaves that slot out.
 */
@Suppress("UNCHECKED_CAST")
private fun slot(block: Any?) = unwrap(block) as (@Composable () -> Unit)?

object Widgets {
    @JvmStatic fun clip(m: UiModifier, shape: Shape) = m.map { clip(shape) }

    /** AlertDialog: [title] and [text] are arguments 4 and 5; shape, colours, elevation and properties stay default. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun alertDialog(onDismiss: Callback, confirmButton: Any, modifier: Any?, dismissButton: Any?, title: Any?, text: Any?, shape: Any?,
                               c1: Long, c2: Long, c3: Long, c4: Long, elevation: Float, properties: Any?, composer: Composer, changed: Int,
                               changed1: Int, mask: Int) = composer.call {
        // confirmButton must unwrap to a slot, because the !! throws on null; dismissButton, title
        // and text may be absent. Dismiss requests, such as a tap outside or back, reach
        // onDismiss.
        AlertDialog({ onDismiss() }, slot(confirmButton)!!, dismissButton = slot(dismissButton), title = slot(title), text = slot(text))
    }

    // The callbacks are cast to ValueHandler, so whatever is passed must implement both
    // interfaces, as ViewModelValueAction, IndexedValueAction and StateValueAction do.
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun noteField(html: String?, onLoaded: ValueCallback, onChange: ValueCallback, autoFocus: Boolean, composer: Composer, changed: Int,
                             mask: Int) = composer.call { NoteField(html, onLoaded as ValueHandler, onChange as ValueHandler, autoFocus) }
}

/** The note in the rich editor (RichEditorFactory). */
@Composable fun NoteField(html: String?, onLoaded: ValueHandler, onChange: ValueHandler, autoFocus: Boolean) {
    val colors = MaterialTheme.colorScheme
    val dark = isSystemInDarkTheme()
    val placeholder = stringResource(R.string.type_note)
    // The factory runs once, when the view is created, and receives the Context. The ARGB theme
    // colours, the placeholder, html, autoFocus and both callbacks are captured then, so later
    // changes to them do not reach the view. update runs after recompositions and calls setHtml
    // only when the text differs, treating null and empty as equal. This keeps text the editor
    // itself reported back from being written over it again.
    AndroidView({ RichEditorFactory(dark, colors.surface.toArgb(), colors.onSurface.toArgb(), placeholder, onLoaded, html, autoFocus, onChange).invoke(it) as View },
        RealModifier.fillMaxWidth().heightIn(min = 80.dp).testTag("note_field"),
        update = { view -> (view as RichEditorWebView).run { if (getHtml().orEmpty() != html.orEmpty()) setHtml(html) } })
}

/** The note editor that the screen's host shows while noteEditorVisible is set: the note is saved through the view model. */
@Composable fun NoteEditorDialog(viewModel: ItemEditorViewModel) {
    // remember keeps the edited html across recompositions. It is read from uiState only when the
    // dialog enters composition, so a reopened dialog starts again from the item's notes.
    var html by remember { mutableStateOf((viewModel.uiState.value as ListItem).notes) }
    // Closing only clears noteEditorVisible.
    val close = { viewModel.noteEditorVisible.value = false }
    // Save closes first, then passes html to setDescription and saves. Cancel and dismiss requests
    // only close, dropping the edits. The field's load callback does nothing, and every change is
    // copied into html.
    AlertDialog(close, { TextButton({ close(); viewModel.setDescription(html); viewModel.save() }) { Text(stringResource(R.string.save)) } },
        dismissButton = { TextButton(close) { Text(stringResource(R.string.cancel)) } },
        text = { NoteField(html, object : ValueHandler { override fun invoke(p1: Any?) = Unit }, object : ValueHandler { override fun invoke(p1: Any?) = run { html = p1 as String } }, true) })
}

/** The item's row icon, remove button and category label (ComposeWidgets). */
object ItemWidgets {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun itemIndicator(item: ListItem, tab: String, composer: Composer, changed: Int) = composer.call { ItemIcon(item, tab) }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun removeButton(descriptionRes: Int, changed: Int, onClick: Callback, composer: Composer, enabled: Boolean) =
        composer.call { ActionButton(descriptionRes, enabled) { onClick() } }

    /**
     * categories is cast to Map<String, Category> without a runtime check, so wrong entry types
     * only fail when resolveCategory reads them.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun categoryLabel(categoryId: String, categories: Map<*, *>, composer: Composer) =
        composer.call { resolveCategory(categoryId, categories as Map<String, Category>) }
}

object Repetitions {
    @JvmStatic fun unitNameRes(unit: SheetItem) = SheetItemLabels.labelRes(unit)
}

/** The note delete dialog's title and text. */
object NoteDialogParts {
    /**
     * As the code stands, the value named icon shows delete_note_title and the one named title
     * shows delete_note_text, so the dialog's slots must be filled with that in mind.
     */
    @JvmField val icon: @Composable () -> Unit = { Text(stringResource(R.string.delete_note_title)) }
    @JvmField val title: @Composable () -> Unit = { Text(stringResource(R.string.delete_note_text)) }
}

object DateChips {
    /**
     * allDay == true turns a null into false, so only an explicit true hides the time.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun dateChip(item: ListItem, type: TypeItem, now: LocalDateTime, allDay: Boolean?, onDate: Callback, onTime: Callback,
                            onRemove: Callback, enabled: Boolean, composer: Composer, changed: Int) =
        composer.call { DateChip(item, type, now, allDay == true, onDate, onTime, onRemove, enabled) }
}

/**
 * The task date or the reminder of [item] ([type]): the day and, unless [allDay], the time, each
 * opening its picker; a date before [now] shows in the error colour.
 */
@Composable fun DateChip(item: ListItem, type: TypeItem, now: LocalDateTime, allDay: Boolean, onDate: Callback, onTime: Callback,
                         onRemove: Callback, enabled: Boolean) {
    // A reminder chip reads its date from item.base and any other type from item.item. Without a
    // date it shows now, which never counts as past.
    val date = (if (type.type == ItemType.Reminder) item.base.date else item.item.date) ?: now
    // Example: with now at 10:00, a date at 09:30 on the same day is past and drawn in the error
    // colour; Color.Unspecified lets Text use its default colour.
    val color = if (date.isBefore(now)) MaterialTheme.colorScheme.error else Color.Unspecified
    Row(RealModifier.padding(bottom = dimensionResource(R.dimen.padding_bottom)), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(type.iconRes()), stringResource(type.titleRes()), RealModifier.size(dimensionResource(R.dimen.prop_icon_size)))
        Spacer(RealModifier.padding(dimensionResource(R.dimen.padding_secondary)))
        // The day and the time are separate click targets, and neither responds while enabled is
        // false.
        Text(date.formatRelativeDay(), RealModifier.clickable(enabled) { onDate() }, color)
        Spacer(RealModifier.width(dimensionResource(R.dimen.gap_horizontal)))
        // HH:mm is a 24-hour clock, e.g. 14:05. An all-day date shows the fixed --:-- text but
        // stays clickable and still calls onTime.
        Text(if (allDay) "--:--" else date.format(DateTimeFormatter.ofPattern("HH:mm")), RealModifier.clickable(enabled) { onTime() }, color)
        // The weighted spacer takes the row's leftover width, pushing the remove button to the
        // end.
        Spacer(RealModifier.weight(1f))
        ActionButton(type.titleRes(), enabled) { onRemove() }
    }
}

/** The completion checkbox: SwitchRunnable kind 2 toggles the item with haptic feedback. */
@Composable fun CompletionToggle(notCompleted: Boolean, viewModel: ItemEditorViewModel, item: ListItem, enabled: Boolean) {
    // A new Haptics wrapper around the current HapticFeedback is made on every recomposition; it
    // only adapts the call.
    val haptics = Haptics(LocalHapticFeedback.current)
    // When invoked, sends the item_reopened message through the view model; SwitchRunnable is the
    // one that invokes it.
    val reopened = object : () -> Any? { override fun invoke() = viewModel.send(ResourceEvent(R.string.item_reopened)) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Shows a done item as checked. The new checked value is ignored: every click runs
        // SwitchRunnable kind 2 with the item, the haptics, the reopened callback and the view
        // model.
        Checkbox(!notCompleted, { SwitchRunnable(item, haptics, reopened, viewModel, 2).invoke() }, RealModifier.testTag("completion_toggle"), enabled)
        Text(stringResource(R.string.item_done))
    }
}

/**
 * The task date ([timeMode] false) or time picker, starting at [initial] (or now); [confirm] gets the
 * picked date-time and whether the date stays without a time.
 */
@Composable fun DateTimePickerDialog(onDismiss: Callback, initial: LocalDateTime?, allDay: Boolean, confirm: PairCallback, timeMode: Boolean) {
    // Without an initial value, both pickers start from the current local date-time.
    val start = initial ?: LocalDateTime.now()
    val cancel = @Composable { TextButton({ onDismiss() }) { Text(stringResource(R.string.cancel)) } }
    if (timeMode) {
        // A 24-hour time picker preset to start's hour and minute.
        val state = rememberTimePickerState(start.hour, start.minute, true)
        // Confirm replaces only the hour and minute of start, keeping its date, seconds and nanos.
        // It always reports not all-day, so picking a time ends an all-day date.
        AlertDialog({ onDismiss() }, { TextButton({ confirm(start.withHour(state.hour).withMinute(state.minute), false) }) { Text(stringResource(R.string.save)) } },
            dismissButton = cancel, text = { TimePicker(state) })
    } else {
        // DatePicker works in UTC midnight millis, so the start day is converted at UTC, not in
        // the device zone. Read back at UTC below, the day round-trips unchanged: a start late in
        // the evening still preselects its own calendar day.
        val state = rememberDatePickerState(start.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
        DatePickerDialog({ onDismiss() }, {
            TextButton({
                // The !! is reached only with a selected date, because the button is disabled
                // otherwise.
                val day = Instant.ofEpochMilli(state.selectedDateMillis!!).atZone(ZoneOffset.UTC).toLocalDate()
                // The picked day gets start's time of day, and allDay is passed through unchanged.
                confirm(day.atTime(start.toLocalTime()), allDay)
            }, enabled = state.selectedDateMillis != null) { Text(stringResource(R.string.save)) }
        }, dismissButton = cancel) { DatePicker(state) }
    }
}

/** The series options of a recurring item: confirm gets (remove the repetition, delete the earlier occurrences). */
@Composable fun SeriesOptionsDialog(onDismiss: Callback, confirm: PairCallback) = AlertDialog({ onDismiss() },
    { TextButton({ confirm(true, false) }) { Text(stringResource(R.string.remove_repeat)) } },
    dismissButton = { TextButton({ confirm(false, true) }) { Text(stringResource(R.string.delete_earlier)) } },
    title = { Text(stringResource(R.string.repeat_title)) })

/** The category picker: the categories of [categories]; [onPick] gets the one clicked. */
@Composable fun CategoryPickerDialog(onDismiss: Callback, onPick: ValueCallback, categories: CategoriesViewModel) {
    // collectAsState keeps the list in step with the categories flow and recomposes whenever the
    // flow emits.
    val list by categories.categories.collectAsState()
    // The confirm slot holds only a cancel button. The dismiss slot closes the dialog and sets
    // creating to true, without picking a category.
    AlertDialog({ onDismiss() }, { TextButton({ onDismiss() }) { Text(stringResource(R.string.cancel)) } },
        dismissButton = { TextButton({ onDismiss(); categories.creating.value = true }) { Text(stringResource(R.string.category_sheet_title)) } },
        title = { Text(stringResource(R.string.type_category)) },
        text = {
            Column {
                // Each name is a full-width click target that includes its padding, because
                // padding comes after clickable, and is drawn in its parsed colour. The dialog
                // does not close itself; ViewModelValueAction kind 2 clears the category flag when
                // it is the onPick.
                list.forEach { Text(it.name, RealModifier.fillMaxWidth().clickable { onPick(it) }.padding(8.dp), color(parseColorOrDefault(it.color))) }
            }
        })
}
