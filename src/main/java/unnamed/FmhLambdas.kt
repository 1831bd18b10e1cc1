/*
 * Implements the app's composable and click lambdas as classes that hold their captured state plus
 * a kind number. invoke either writes to a MutableState, calls a callback, or runs a composable
 * block through composeIn, using the composer it is handed. Picker state moves through these
 * classes: StateLambda and DialogButtonLambda flip flags, ListContentLambda writes the chosen
 * index, and SaveLambda reads the flags and the index when it is clicked. The Restart classes call
 * the FirebaseMessagingHelper composables again with their captured arguments, and the EffectBlock
 * classes run as suspend effects.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package unnamed

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The app's lambdas behind BottomSheetContent and FirebaseMessagingHelper's composables (the
 * reminder date/time sheet, the search bar and the confirm dialog), one class per name with a
 * switch on kind.
 */

@Composable private fun IconAction(onClick: () -> Any?, icon: Int, description: Int) =
    IconButton({ onClick() }) { Icon(painterResource(icon), stringResource(description)) }

/**
 * The label uses the platform's own OK string, so it needs no app resource.
 */
@Composable private fun OkButton(onClick: () -> Unit) = TextButton(onClick) { Text(stringResource(android.R.string.ok)) }

/** Runs [content] in the composition of the composer a block was handed. */
private fun composeIn(composer: Any?, content: @Composable () -> Unit): Any {
    (composer as Composer).call(content)
    // Returning Unit as Any lets the block satisfy interfaces that expect a result.
    return Unit
}

/** The sheet's click actions: 27 toggles the time picker, 28 the important flag, 29 shows and 25 hides the repeat info. */
class StateLambda(val state: MutableState<Any?>, val kind: Int) : Action {
    /**
     * Kinds 27 and 28 flip the flag, and anything not exactly true, including null, becomes true.
     * Kind 29 sets true, and 25 or any other kind sets false.
     */
    override fun invoke(): Any? {
        state.value = when (kind) {
            27, 28 -> state.value != true
            else -> kind == 29
        }
        return Unit
    }
}

/** The repeat info button: kind 0 shows the info. */
class StateFlagLambda(val state: MutableState<Any?>, val kind: Int) : Action {
    override fun invoke(): Any? {
        // Always sets true; kind plays no part.
        state.value = true
        return Unit
    }
}

/** The repeat choice as segmented buttons (kind 5): the labels in order, [selection] holds the chosen index. */
class ListContentLambda(val kind: Int, val labels: List<*>, val selection: MutableState<Any?>) : ContentFunction {
    /**
     * p1 must be the segmented row scope and p2 the composer, or the casts throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = composeIn(p2) {
        val scope = p1 as SingleChoiceSegmentedButtonRowScope
        // Button i is selected when the state equals i, and clicking it stores i; itemShape(index,
        // count) gives the first and last buttons their outer corners.
        labels.forEachIndexed { index, label ->
            scope.SegmentedButton(selection.value == index, { selection.value = index }, SegmentedButtonDefaults.itemShape(index, labels.size)) {
                // Every label must be a String, or the cast throws.
                Text(label as String)
            }
        }
    }
}

/** The date and time the sheet has chosen. */
class DateTimeHolder(@JvmField val dateTime: LocalDateTime)

/** "Remove time" (kind 14): hands the chosen date-time to onRemoveTime, then the toast. */
class DeleteLambda(val toast: Action, val onRemoveTime: ValueCallback, val holder: DateTimeHolder, val kind: Int) : Action {
    override fun invoke(): Any? {
        // onRemoveTime runs before the toast, so a toast shows only if removal returned normally.
        onRemoveTime(holder.dateTime)
        toast()
        return Unit
    }
}

/** Save (kind 8): onSave(date-time, important, repeat choice index). */
class SaveLambda(val onSave: ContentFunction, val holder: DateTimeHolder, val important: State<Any?>, val selection: State<Any?>, val kind: Int) : Action {
    /**
     * The important and selection values are read at click time, so the latest choices are saved,
     * and onSave's result is returned.
     */
    override fun invoke(): Any? = onSave(holder.dateTime, important.value, selection.value)
}

/** The repeat info's OK button (kind 4) hides the info. */
class DialogButtonLambda(val state: MutableState<Any?>, val kind: Int) : ComposableBody {
    /**
     * Writing false to the shared state closes the info that StateFlagLambda opened.
     */
    override fun invoke(p1: Any?, p2: Any?) = composeIn(p1) { OkButton { state.value = false } }
}

/**
 * The repeat choice's first value (kind 1): 0 "only this" when the item's reminder is for the
 * current task only, else 1 "whole series".
 */
class ItemStateLambda(val kind: Int, val item: ListItem) : ClickHandler {
    /**
     * A completed repeat gives 0 and anything else gives 1.
     */
    override fun invoke(): Any? = UiState(if (item.repeat.completed) 0 else 1)
}

/** Selectable dates (kind 1): from the start of today on. */
class DateLimitLambda(val kind: Int, val startOfDay: Long) : SelectableDates {
    /**
     * The comparison is inclusive, so startOfDay itself is selectable.
     */
    override fun isSelectableDate(utcTimeMillis: Long) = utcTimeMillis >= startOfDay
}

/** After the first pass, picking a date switches to the time picker. */
class DateSelectionEffect(val startOnTime: Boolean, val dateState: DateSelectionState, val dateChanged: MutableState<Any?>,
                          val showTimePicker: MutableState<Any?>, continuation: Any?, val kind: Int) : EffectBlock {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first run only records that it happened, so the initial date never opens the time
        // picker; later runs open it only while a date is selected.
        if (dateChanged.value != true) dateChanged.value = true
        else if (dateState.selectedDateMillis != null) showTimePicker.value = true
    }
}

/** The search field's focus: kind 0 focuses it and shows the keyboard when the search opens, kind 1 hides the keyboard when it closes. */
class SearchFocusEffect(val showSearch: Boolean, val focus: FocusHandle, val keyboard: KeyboardHandle?, continuation: Any?, val kind: Int) : EffectBlock {
    override suspend fun invoke(scope: CoroutineScope) {
        // Focus is requested even when no keyboard handle exists.
        if (kind == 0 && showSearch) {
            focus.real.requestFocus()
            keyboard?.real?.show()
        } else if (kind == 1 && !showSearch) keyboard?.real?.hide()
    }
}

/** The search field's leading button (kind 2) closes the search. */
class ToggleLambda(val kind: Int, val onToggle: ClickHandler) : ComposableBody {
    /**
     * A back icon that calls onToggle.
     */
    override fun invoke(p1: Any?, p2: Any?) = composeIn(p1) { IconAction(onToggle, R.drawable.ic_back, R.string.close_search) }
}

/**
 * Blocks with two values: 19 the search field's clear button (query, onQueryChange), 20 the top
 * bar's title (view model, its state), 24 the confirm dialog's message (message, context).
 */
class PairLambda(val kind: Int, val first: Any?, val second: Any?) : ComposableBody {
    override fun invoke(p1: Any?, p2: Any?) = composeIn(p1) {
        when (kind) {
            // The clear button appears only for a non-empty query, and clicking it passes "" to
            // the handler.
            19 -> if ((first as String).isNotEmpty()) IconAction({ (second as ValueHandler)("") }, R.drawable.ic_close, R.string.clear_query)
            // Kind 20 ignores both stored values.
            20 -> Text(stringResource(R.string.app_name))
            else -> Text(first as String? ?: "")
        }
    }
}

/** The top bar's actions: open the search, and open the drawer when there is one. */
class TopBarActions(val activeType: ItemType, val viewModel: ItemsViewModel, val onSearchToggle: ClickHandler, val scope: TaskScope,
                    val panelState: PanelState?) : ContentFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = composeIn(p2) {
        IconAction(onSearchToggle, R.drawable.ic_search, R.string.search)
        // open suspends, so it runs in a launched coroutine; the menu button is left out when
        // panelState is null.
        panelState?.let { panel -> IconAction({ scope.launch { panel.real.open() } }, R.drawable.ic_menu, R.string.open_menu) }
    }
}

/** The confirm dialog's OK button. */
class ConfirmButtonLambda(val show: Boolean, val onDismiss: ClickHandler) : ComposableBody {
    /**
     * Clicking OK calls onDismiss.
     */
    override fun invoke(p1: Any?, p2: Any?) = composeIn(p1) { OkButton { onDismiss() } }
}

/** The confirm dialog's title (kind 2): the app's name while [flag] is set. */
class FlagLambda(val kind: Int, val flag: Boolean) : ComposableBody {
    /**
     * When flag is false nothing is emitted, so the dialog has no title.
     */
    override fun invoke(p1: Any?, p2: Any?) = composeIn(p1) { if (flag) Text(stringResource(R.string.app_name)) }
}

/** Kind 1: the confirm dialog's dismiss request calls onDismiss; kind 3: the category sheet moves to its confirm step. */
class DismissLambda private constructor(val kind: Int, val show: Boolean, val onDismiss: ClickHandler?, val state: MutableState<Any?>?) : () -> Any?, ClickHandler {
    /**
     * The kind-1 form, which leaves state null.
     */
    constructor(show: Boolean, onDismiss: ClickHandler, kind: Int) : this(kind, show, onDismiss, null)
    /**
     * The kind-3 form, which leaves onDismiss null.
     */
    constructor(state: MutableState<Any?>, kind: Int) : this(kind, false, null, state)

    override fun invoke(): Any? {
        // The !! throws NullPointerException if the kind does not match the constructor used.
        if (kind == 1) onDismiss!!() else state!!.value = true
        return Unit
    }
}

/** Restart blocks: call the composable again with the same arguments. */
class ReminderDialogRestart(val onDismiss: ClickHandler, val time: LocalDateTime?, val onSave: ContentFunction, val startOnTime: Boolean,
                            val onRemoveTime: ValueHandler, val toast: ClickHandler, val showRemoveTime: Boolean, val item: ListItem,
                            val changed: Int) : ComposableBody {
    /**
     * Sets the lowest bit of changed before handing it to ComposeInterop.updateChangedFlags; p1
     * must be the Composer.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        FirebaseMessagingHelper.showReminderDateTimeDialog(onDismiss, time, onSave, startOnTime, onRemoveTime, toast, showRemoveTime, item,
            p1 as Composer, ComposeInterop.updateChangedFlags(changed or 1))
        return Unit
    }
}

/**
 * Stores every argument of showSearchBar so the call can be repeated unchanged.
 */
class SearchBarRestart(val showSearch: Boolean, val query: String, val onQueryChange: ValueHandler, val onSearchToggle: ClickHandler,
                       val panelState: PanelState?, val scope: TaskScope, val viewModel: ItemsViewModel, val list: List<*>?,
                       val activeType: ItemType, val activeId: Long, val onTypeClicked: ValueHandler, val changed: Int) : ComposableBody {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Same restart pattern as ReminderDialogRestart.
        FirebaseMessagingHelper.showSearchBar(showSearch, query, onQueryChange, onSearchToggle, panelState, scope, viewModel, list, activeType,
            activeId, onTypeClicked, p1 as Composer, ComposeInterop.updateChangedFlags(changed or 1))
        return Unit
    }
}

/**
 * kind plays no part in the call.
 */
class ConfirmDialogRestart(val message: String?, val show: Boolean, val onDismiss: ClickHandler, val changed: Int, val kind: Int) : ComposableBody {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Same restart pattern, with the message passed through even when it is null.
        FirebaseMessagingHelper.showConfirmDialog(message, show, onDismiss, p1 as Composer, ComposeInterop.updateChangedFlags(changed or 1))
        return Unit
    }
}

/** The static blocks of the sheet and the search field. */
object SheetComposables {
    /**
     * Each block is created once, when this object initializes, and is shared by every use.
     */
    @JvmField val helpButtonContent = staticBlock(-1586925520) { Icon(painterResource(R.drawable.ic_info), stringResource(R.string.repeat_info)) }
    /** The repeat info's title. */
    @JvmField val dialogIcon = staticBlock(-1135112301) { Text(stringResource(R.string.repeat_title)) }
    /** The repeat info's text. */
    @JvmField val dialogTitle = staticBlock(1569419861) { Text(stringResource(R.string.repeat_info_text)) }
}

/**
 * Built once and shared, like SheetComposables.
 */
object StaticLambdas {
    /** The search field's placeholder: a search icon. */
    @JvmField val leadingIcon = staticBlock(-1208633542) { Icon(painterResource(R.drawable.ic_search), stringResource(R.string.search)) }
}

/** ItemPropsScreen's names for a Spacer and the reminder date/time sheet. */
object CommonViews {
    /**
     * Reuses onRemoveTime directly when it already is a ValueHandler; otherwise it wraps it in an
     * adapter that forwards each value.
     */
    @JvmStatic fun reminderPickerDialog(onDismiss: Callback, time: LocalDateTime?, onSave: ContentFunction, startOnTime: Boolean,
                                        onRemoveTime: ValueCallback, toast: Callback, showRemoveTime: Boolean, item: ListItem, composer: Composer,
                                        changed: Int) = FirebaseMessagingHelper.showReminderDateTimeDialog(onDismiss, time, onSave, startOnTime,
        onRemoveTime as? ValueHandler ?: object : ValueHandler { override fun invoke(value: Any?) = onRemoveTime(value) }, toast, showRemoveTime,
        item, composer, changed)
}
