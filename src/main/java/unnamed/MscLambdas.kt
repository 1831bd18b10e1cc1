/*
 * Provides the callbacks and content blocks that the sheets pass around as plain objects. Each
 * holds, as constructor fields, the state holders or CategoriesViewModel it acts on, plus a kind
 * number. Only SheetLambda and LambdaAction branch on the kind; the others act the same for any
 * value. Content classes receive the Composer as an argument and draw through call, while
 * callbacks return Unit or pass on a result.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/* The callbacks and content blocks of ModalSheetContent's two sheets (the category sheet and the repeat sheet). */

/** 5: the name field's focus goes to [state]; 16, 17: a repeat unit is selected; 18: the repeat count is typed. */
class SheetLambda(val state: MutableValueState, val kind: Int) : ValueHandler {
    override fun invoke(p1: Any?): Any? {
        // Kind 5 expects a FocusState and stores its isFocused. Any other kind stores the argument
        // as it is, such as a SheetItem or typed text.
        state.value = if (kind == 5) (p1 as FocusState).isFocused else p1
        return Unit
    }
}

/** Kind 1: the category name typed into the sheet goes to the categories view model. */
class SheetCallback(val owner: CategoriesViewModel, val kind: Int) : ValueHandler {
    override fun invoke(p1: Any?): Any? {
        // kind is not read; whatever arrives is stored as the name.
        owner.nameInput.value = p1
        return Unit
    }
}

/** Kind 1: the name field's trailing icon, clearing the typed name while there is one. */
class ItemContent(val kind: Int, val owner: CategoriesViewModel, val text: ObservableState) : ComposableBody {
    override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Composer).call {
        // text must hold a String, or the cast throws. The clear button shows only for a non-empty
        // name and empties nameInput.
        if ((text.value as String).isNotEmpty()) IconButton({ owner.nameInput.value = "" }) {
            Icon(painterResource(R.drawable.ic_close), stringResource(R.string.cancel))
        }
    }
}

/** Kind 1: the name field's supporting text, the length of the name. */
class TitleContent(val kind: Int, val text: ObservableState) : ComposableBody {
    /**
     * Counts the trimmed name, so "  Home " shows 4.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Composer).call { Text("${(text.value as String).trim().length}") }
}

/** Kind 1: the label of the action that creates a category of the typed name. */
class ActionContent(val kind: Int, val text: ObservableState) : ContentFunction {
    /**
     * The composer is the second argument here; the label formats sheet_create with the trimmed
     * name.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        (p2 as Composer).call { Text(stringResource(R.string.sheet_create, (text.value as String).trim())) }
}

/** Kind 2: a chip for each of [ColorOptions.values]; the chosen one is ringed in onSurface, a tap chooses it into [selected]. */
class ColorChipsContent(val kind: Int, val colors: AppColors, val selected: ObservableState) : ContentFunction {
    /**
     * A chip counts as chosen only when selected holds exactly its hex string. A tap writes that
     * string, so selected must be a MutableValueState.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (p2 as Composer).call {
        for (hex in ColorOptions.values) {
            val chosen = selected.value == hex
            val ring = if (chosen) Modifier.border(3.dp, color(colors.onSurface), CircleShape) else Modifier
            // The ring is drawn with CircleShape over the 36.dp chip's background, and the hex
            // string becomes the chip's content description.
            Box(Modifier.size(36.dp).clip(CircleShape).background(color(hex.parseHexColor())).then(ring)
                .semantics { contentDescription = hex }.selectable(chosen) { (selected as MutableValueState).value = hex })
        }
    }
}

/**
 * 11: the category sheet's results list (a LazyColumn's content), a tap hands the category to [callback];
 * 12: a category was saved: the typed name is cleared and [callback] gets the category.
 */
class LambdaAction(val kind: Int, val target: Any?, val callback: ValueHandler) : ValueHandler {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any kind other than 11 takes the save path, and target must then be a
        // CategoriesViewModel.
        when (kind) {
            // target's value is cast to a List of Category without a check, so a wrong element
            // type fails only when a row reads it.
            11 -> (p1 as LazyListScope).items((target as ObservableState).value as List<Category>) { CategoryRow(it) { callback.invoke(it) } }
            else -> {
                (target as CategoriesViewModel).nameInput.value = ""
                // The name is cleared before the callback sees the saved category.
                callback.invoke(p1)
            }
        }
        return Unit
    }
}

@Composable private fun CategoryRow(category: Category, onClick: () -> Unit) =
    Text(category.name, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(8.dp), color(parseColorOrDefault(category.color)),
        style = MaterialTheme.typography.bodyLarge)

/** Kind 10: cancels the category sheet: the typed name is dropped and the sheet dismissed. */
class CancelLambda(val kind: Int, val dismiss: () -> Any?, val owner: CategoriesViewModel) : () -> Any? {
    // The name is dropped first, then the sheet is dismissed, and dismiss's result is returned.
    override fun invoke(): Any? {
        owner.nameInput.value = ""
        return dismiss.invoke()
    }
}

/** Saves the new category (name and colour) through the view model and hands it to onResult: SwitchRunnable kind 0. */
class TextConfirmLambda(owner: CategoriesViewModel, text: ObservableState, color: ObservableState, onResult: ValueHandler, kind: Int) : () -> Any? by SwitchRunnable(owner, text, color, onResult, kind)

/** Kind 15: confirms the repeat sheet: [onConfirm] gets the selected unit and [tag]. */
class ItemConfirmLambda(val onConfirm: ComposableBody, val tag: Byte?, val selection: ObservableState, val kind: Int) : () -> Any? {
    /**
     * kind is not read. The current selection is passed first and tag second, and onConfirm's
     * result is returned.
     */
    override fun invoke(): Any? = onConfirm.invoke(selection.value, tag)
}
