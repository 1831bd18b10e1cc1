/*
 * Turns ItemPropsScreen's clicks, values and dialog results into edits of ItemEditorViewModel.
 * Each class is a callback whose kind picks the branch: it flips a dialog's MutableState, calls a
 * setter and then calls save. Dialog flags change through flag, which casts its receiver to
 * MutableState, so whatever is passed as a State must be one. The remaining classes create
 * categories, delete earlier occurrences as coroutine bodies for SwitchRunnable, and hold editor
 * state.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/*
 * The actions of ItemPropsScreen (one class per name, a switch on kind) and the app kinds of
 * SwitchRunnable. Every edit goes through ItemEditorViewModel: a setter, then saveIfChanged.
 */

private object NoOp : Callback {
    /**
     * The completion callback given to saveIfChanged; it ignores the outcome and returns Unit.
     */
    override fun get(): Any? = Unit
}

/** Saves the edited item when it differs from the saved one (SaveTask -> ItemsRepository.updateItem). */
fun ItemEditorViewModel.save() = saveIfChanged(uiState.value as ListItem, NoOp)

/**
 * Stores the category id in the description field of the item in uiStateFlow, and null clears it.
 * Nothing is persisted until save runs.
 */
fun ItemEditorViewModel.setCategory(categoryId: String?) = uiStateFlow.update { (it as ListItem).copy(description = categoryId) }

/**
 * Casts the receiver to MutableState and sets it, so Compose readers of that state recompose; a
 * receiver of any other type throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.flag(value: Any?) {
    (this as MutableState<Any?>).value = value
}

/**
 * A click of the screen: 0-4 and 6 close the task date, task time, reminder date, reminder time,
 * series options and category dialogs; 5, 7, 9, 10, 12 open the task date, task time, reminder date,
 * reminder time and category dialogs; 8 opens the repeat unit sheet (shown by the screen's host);
 * 11 removes the reminder, 13 the category; 14 opens the note editor.
 */
class ViewModelAction(val viewModel: ItemEditorViewModel, val kind: Int) : Callback, ClickHandler {
    /**
     * Paired kinds share a branch, and kind == the opening kind decides the value: kind 5 opens
     * the task date dialog and kind 0 closes it.
     */
    override fun get(): Any? = with(viewModel) {
        when (kind) {
            0, 5 -> taskDateDialogVisible.flag(kind == 5)
            1, 7 -> taskTimeDialogVisible.flag(kind == 7)
            2, 9 -> reminderDateDialogVisible.flag(kind == 9)
            3, 10 -> reminderTimeDialogVisible.flag(kind == 10)
            4 -> optionsDialogVisible.flag(false)
            6, 12 -> categoryDialogVisible.flag(kind == 12)
            8 -> showRepeatPicker.flag(true)
            // The reminder is cleared with important false and saved at once; kind 13 does the
            // same for the category. Any unlisted kind, 14 included, opens the note editor.
            11 -> { setReminder(null, false); save() }
            13 -> { setCategory(null); save() }
            else -> noteEditorVisible.flag(true)
        }
        // Every branch returns Unit, whatever its setter returned.
        Unit
    }
}

/** 0 the title changed; 1 the reminder sheet removed the reminder; 2 a category was picked (the pending dialog). */
class ViewModelValueAction(val viewModel: ItemEditorViewModel, val kind: Int) : ValueCallback, ValueHandler {
    override fun invoke(value: Any?): Any? = with(viewModel) {
        when (kind) {
            // The title is saved on every call, so each title edit that changes the item is
            // written.
            0 -> updateTitle(value as String)
            1 -> {
                setReminder(null, false)
                // Both reminder dialogs are closed, whichever one showed the sheet.
                reminderDateDialogVisible.flag(false)
                reminderTimeDialogVisible.flag(false)
            }
            else -> {
                // value must be a Category, and its id becomes the item's category.
                setCategory((value as Category).id)
                categoryDialogVisible.flag(false)
            }
        }
        // save runs after every kind, and its result is what invoke returns.
        save()
    }
}

/** The reminder sheet's notice that the reminder was removed (5 from the date dialog, 4 from the time dialog). */
class ViewModelReference(val kind: Int, val viewModel: ItemEditorViewModel) : FunctionReference, Callback, ClickHandler {
    /**
     * Any kind other than 5 closes the time dialog; the removal message is sent after the dialog
     * flag is cleared.
     */
    override fun get(): Any? {
        (if (kind == 5) viewModel.reminderDateDialogVisible else viewModel.reminderTimeDialogVisible).flag(false)
        viewModel.send(ResourceEvent(R.string.reminder_removed))
        return Unit
    }
}

/** The task date (0) or time (1) picked: the date keeps the item's time of day, the time keeps its date. */
class ViewModelPairAction(val viewModel: ItemEditorViewModel, val kind: Int) : PairCallback {
    override fun invoke(picked: Any?, allDay: Any?): Any? = with(viewModel) {
        // picked must be a LocalDateTime; allDay is read only by the date branch.
        picked as LocalDateTime
        // When the item has no date, the picked value itself supplies the missing half.
        val current = (uiState.value as ListItem).item.date ?: picked
        if (kind == 0) {
            // Example: an item at 08:30 with a date picked on another day becomes that day at
            // 08:30, with the picker's all-day choice.
            setDueDate(picked.toLocalDate().atTime(current.toLocalTime()), allDay as Boolean)
            taskDateDialogVisible.flag(false)
        } else {
            // Example: an item at 08:30 with 17:45 picked becomes 17:45 on the same day; picking a
            // time always ends all-day.
            setDueDate(current.toLocalDate().atTime(picked.toLocalTime()), false)
            taskTimeDialogVisible.flag(false)
        }
        save()
    }
}

/**
 * The reminder sheet saved (0 date dialog, 1 time dialog): the time, the important flag and, for a
 * recurring item, whether the reminder is for this occurrence only.
 */
class ViewModelItemAction(val viewModel: ItemEditorViewModel, val item: ListItem, val kind: Int) : ContentFunction {
    override fun invoke(time: Any?, important: Any?, onlyThis: Any?): Any? = with(viewModel) {
        // important must be a Boolean. The series check reads item as captured when the action was
        // made, while the copied recurrence comes from the current uiState. copy sets only
        // completed, which is true for 0 and false for any other value.
        setReminder(time as LocalDateTime, important as Boolean)
        // The sheet's repeat choice: 0 only this occurrence, 1 the whole series.
        if (item.recurrence.seriesId != null) setRepeat((uiState.value as ListItem).recurrence.copy(completed = onlyThis == 0))
        (if (kind == 0) reminderDateDialogVisible else reminderTimeDialogVisible).flag(false)
        save()
    }
}

/** The item indicator (kind 2): toggles completion, updates the item in the list, then runs [onAction]. */
class ItemCallbackLambda(val item: ListItem, val viewModel: ItemEditorViewModel, val onAction: Callback, val actions: ItemsViewModel, val kind: Int) :
    Callback {
    override fun get(): Any? {
        // itemsSource toggles and saves the edited item in the view model first; the list state is
        // updated separately below.
        viewModel.itemsSource.invoke(item)
        // Status 1 becomes 0 and anything else becomes 1, the same mapping ItemsSource uses.
        val toggled = item.copy(status = if (item.status == 1) 0 else 1)
        // Every entry with the item's id is replaced by the toggled copy; if no entry matches, the
        // list stays the same.
        actions.itemsState.update { list -> list.map { if (it.id == item.id) toggled else it } }
        // The result of onAction becomes this callback's result.
        return onAction.get()
    }
}

/** The date chip's remove (kind 7): a recurring item opens [seriesOptions] instead, a series needs its date. */
class ItemStateAction(val item: ListItem, val viewModel: ItemEditorViewModel, val seriesOptions: State, val kind: Int) : Callback {
    override fun get(): Any? {
        // A repeating item (period set) keeps its date here and only opens the series options. A
        // one-off item loses its date and all-day flag and is saved.
        if (item.recurrence.period != null) seriesOptions.flag(true)
        else with(viewModel) { setDueDate(null, false); save() }
        return Unit
    }
}

/** 10 the repetition's remove (opens the series options in [state]); 15 and 16 show and hide the note delete dialog. */
class StateAction(val state: State, val kind: Int) : Callback {
    override fun get(): Any? {
        // Kind 16 hides; every other kind, 10 and 15 included, shows.
        state.flag(kind != 16)
        return Unit
    }
}

/** The note delete dialog's confirm button (kind 2): the note is removed and saved. */
class ViewModelStateContent(val viewModel: ItemEditorViewModel, val visible: State, val kind: Int) : ComposableBody {
    /**
     * p1 is the Composer; p2 is ignored.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Composer).call {
        TextButton({
            // The dialog is hidden first; then the note is cleared with setDescription(null) and
            // saved.
            visible.flag(false)
            viewModel.setDescription(null)
            viewModel.save()
        }) { Text(stringResource(R.string.delete)) }
    }
}

/** The note delete dialog's cancel button (kind 2). */
class StateContent(val visible: State, val kind: Int) : ComposableBody {
    override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Composer).call {
        // Cancel only hides the dialog and leaves the note untouched.
        TextButton({ visible.flag(false) }) { Text(stringResource(R.string.cancel)) }
    }
}

/** The note field's editor, once loaded (kind 13): the field only shows the note, the note editor edits it. */
class IndexedValueAction(val kind: Int) : ValueHandler, ValueCallback {
    /**
     * p1 must be the RichEditorWebView handed over when the editor loads.
     */
    override fun invoke(p1: Any?): Any? = (p1 as RichEditorWebView).setInputEnabled(false)
}

/** The note field's text changed (kind 8): kept in [state]. */
class StateValueAction(val state: State, val kind: Int) : ValueHandler, ValueCallback {
    /**
     * Stores the editor's value as it is; nothing is saved here.
     */
    override fun invoke(p1: Any?): Any? = state.flag(p1)
}

/**
 * The series options confirmed (kind 11): [removeRepeat] ends the repetition, [deleteEarlier] marks
 * the occurrences before this one deleted (SwitchRunnable kind 3).
 */
class ItemPairAction(val kind: Int, val viewModel: ItemEditorViewModel, val item: ListItem) : PairCallback {
    override fun invoke(removeRepeat: Any?, deleteEarlier: Any?): Any? {
        val done = object : DoneAction {
            // The repetition is removed only when removeRepeat is exactly true; null or false
            // leaves it in place.
            override fun invoke(): Any? = if (removeRepeat == true) viewModel.run { setRepeat(Repetition()); save() } else Unit
        }
        // With deleteEarlier, SwitchRunnable kind 3 is handed the dialog flag and done. Otherwise
        // the dialog is closed here and done runs at once. From SeriesOptionsDialog, (true, false)
        // takes the second path and removes the repetition, while (false, true) takes the first
        // path with a done that does nothing.
        if (deleteEarlier == true) SwitchRunnable(viewModel, item, viewModel.optionsDialogVisible, done, 3).invoke()
        else {
            viewModel.optionsDialogVisible.flag(false)
            done.invoke()
        }
        return Unit
    }
}

/** ItemEditorViewModel.itemsSource: toggles the edited item between open and done and saves it. */
class ItemsSource(val viewModel: ItemEditorViewModel) : ValueHandler {
    override fun invoke(p1: Any?): Any? {
        // Passes 0 to setColor when the item is done (status 1) and 1 otherwise, then saves and
        // returns the result of save.
        viewModel.setColor(if ((p1 as ListItem).status == 1) 0 else 1)
        return viewModel.save()
    }
}

// SwitchRunnable's app kinds.

/** HapticFeedback for Java: [perform] performs the feedback of that type (a HapticFeedbackType value). */
class Haptics(val real: HapticFeedback) {
    /**
     * HapticFeedbackType wraps the raw int, so the value is passed through unchecked.
     */
    fun perform(type: Int) = real.performHapticFeedback(HapticFeedbackType(type))
}

/** Kind 0: creates the category [name] in [color] and hands it to [onSaved]. */
class NameColorLambda(val color: String?, val name: String, val viewModel: CategoriesViewModel, val onSaved: ValueHandler, continuation: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // addCategory runs inside the caller's coroutine; continuation, kind and scope are never
        // read.
        onSaved.invoke(viewModel.addCategory(name, color))
    }
}

/** Kind 3: marks the series' occurrences before [time] deleted. */
class ItemDateLambda(val viewModel: ItemEditorViewModel, val seriesId: String, val time: LocalDateTime, continuation: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs inside the caller's coroutine, so a failure from deleteBefore propagates to it.
        viewModel.itemsRepository.deleteBefore(seriesId, time)
    }
}

/** Kind 8: the date and time picked in a sheet (open, so that the sheet's own holder can be one). */
open class DueDateState(@JvmField val dateTime: LocalDateTime)

/** Kind 9: an editor of a name, colour and description; update takes an edit into its state. */
open class EditUiState(@JvmField val title: String?, @JvmField val color: String?, @JvmField val description: String?, @JvmField val d: Any?)
@Suppress("UNUSED_PARAMETER")
class EditState(title: String?, color: String?, description: String?, d: Any?, e: Any?, mask: Int) : EditUiState(title, color, description, d)
class EditViewModel : ViewModel() {
    /**
     * EditUiState does not override equals, so MutableStateFlow compares by reference and emits
     * every new EditState instance, even one with the same fields.
     */
    @JvmField val uiState = MutableStateFlow(EditUiState(null, null, null, null))
    fun update(state: EditState) {
        uiState.value = state
    }
}
