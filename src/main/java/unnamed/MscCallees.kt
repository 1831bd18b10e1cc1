/*
 * Adapts the Compose components of the two sheets to calls from Java. Each function unwraps its
 * Bridged arguments through real and runs the component inside composer.call. Java callbacks,
 * ValueHandler or () -> Any?, become Compose lambdas that drop their results. The changed values
 * and most mask bits are ignored; where a mask bit is read, it forces enabled to true. Content
 * blocks with a receiver are invoked with that receiver, the current composer and 0.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.Modifier as RealModifier

/* The callees of ModalSheetContent: Compose components called from Java with the composer. */

/** The ModalBottomSheet content's ColumnScope. */
class ColumnScopeHolder(override val real: ColumnScope) : Bridged

/** KeyboardOptions with a keyboard type and an IME action by number (mask 114 leaves the other options at their defaults). */
@Suppress("UNUSED_PARAMETER")
class TextKeyboardOptions(keyboardType: Int, imeAction: Int, mask: Int) : Bridged {
    /**
     * keyboardType counts from 1 and imeAction from 0 in the lists below, so (3, 7) gives a Number
     * keyboard with Done. A value outside either list throws IndexOutOfBoundsException when the
     * object is built.
     */
    override val real: KeyboardOptions = KeyboardOptions(keyboardType = listOf(KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number,
        KeyboardType.Phone, KeyboardType.Uri, KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword,
        KeyboardType.Decimal)[keyboardType - 1], imeAction = listOf(ImeAction.None, ImeAction.Default, ImeAction.Go,
        ImeAction.Search, ImeAction.Send, ImeAction.Previous, ImeAction.Next, ImeAction.Done)[imeAction])
}

/**
 * A null result of unwrap stays null, so the component draws nothing in that slot.
 */
@Suppress("UNCHECKED_CAST")
private fun slot(block: Any?) = unwrap(block) as (@Composable () -> Unit)?

/** TextField: the Java argument list skips readOnly, prefix, suffix, isError and interactionSource; the caller's mask defaults the rest it passes empty. */
@Suppress("UNUSED_PARAMETER")
fun sheetTextField(value: String, onValueChange: ValueHandler, modifier: UiModifier, enabled: Boolean, textStyle: Any?, label: Any?, placeholder: Any?,
                   leadingIcon: Any?, trailingIcon: Any?, supportingText: Any?, visualTransformation: Any?, keyboardOptions: TextKeyboardOptions,
                   keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, shape: ShapeValue, colors: Any?,
                   composer: Composer, changed: Int, changed1: Int, mask: Int) = composer.call {
    // Mask bit value 8 forces enabled to true. label, textStyle, visualTransformation,
    // keyboardActions, maxLines, minLines and colors are not forwarded, so TextField uses its own
    // defaults for them.
    TextField(value, { onValueChange.invoke(it) }, modifier.real, enabled || mask and 8 != 0, placeholder = slot(placeholder),
        leadingIcon = slot(leadingIcon), trailingIcon = slot(trailingIcon), supportingText = slot(supportingText),
        keyboardOptions = keyboardOptions.real, singleLine = singleLine, shape = shape.real)
}

/** CircularProgressIndicator (mask 63: every argument at its default). */
object ProgressIndicators {
    /**
     * Only the modifier is used, and null becomes the bare Modifier; colour, stroke and gap stay
     * at the indicator's defaults.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun circularProgressIndicator(modifier: UiModifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
                     composer: Composer, changed: Int, mask: Int) = composer.call { CircularProgressIndicator(modifier?.real ?: RealModifier) }
}

/** FlowRow; an empty item alignment is Top and a line limit below 1 is none. */
object FlowLayouts {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun flowRow(modifier: UiModifier, horizontal: Placement, vertical: Placement, itemAlignment: Placement?, maxItemsInEachRow: Int, maxLines: Int,
                     content: ComposableBlock, composer: Composer, changed: Int) = composer.call {
        // The Placement values must hold a horizontal and a vertical Arrangement, or the casts
        // throw. A maxLines of 0 or less becomes Int.MAX_VALUE, so 0 allows any number of lines
        // and 2 allows two.
        FlowRow(modifier.real, horizontal.real as Arrangement.Horizontal, vertical.real as Arrangement.Vertical,
            (itemAlignment?.real ?: Alignment.Top) as Alignment.Vertical, maxItemsInEachRow, if (maxLines > 0) maxLines else Int.MAX_VALUE,
        ) { content.real.invoke(this, currentComposer, 0) }
    }
}

/** The category colours a new category can take (hex). */
object ColorOptions {
    /**
     * Chips compare the selected value with these strings exactly, so a stored colour in another
     * letter case matches no chip.
     */
    @JvmField val values = listOf("#E53935", "#FB8C00", "#FDD835", "#43A047", "#00897B", "#1E88E5", "#8E24AA", "#6D4C41", "#757575", "#212121")
}

object SheetItemLabels {
    /**
     * The when is exhaustive over SheetItem, so a new unit fails to compile until it gets a label
     * here.
     */
    @JvmStatic fun labelRes(item: SheetItem) = when (item) {
        SheetItem.Day -> R.string.sheet_unit_day
        SheetItem.Week -> R.string.sheet_unit_week
        SheetItem.Month -> R.string.sheet_unit_month
        SheetItem.Year -> R.string.sheet_unit_year
    }
}

/** The name field's placeholder (label) and leading icon (placeholder) in the category sheet. */
object SheetFieldSlots {
    @JvmField val label: @Composable () -> Unit = { Text(stringResource(R.string.name_label)) }
    @JvmField val placeholder: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_type_category), null) }
}

/** The sheet's buttons (ComposeWidgets.kt); both callers leave the colours at their defaults (masks 8, 24 and 56). */
object SheetWidgets {
    /**
     * Mask bit value 16 forces enabled to true; otherwise the nullable enabled is passed on as is.
     * colors is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun PrimaryButton(onClick: () -> Any?, text: String, modifier: UiModifier, colors: ButtonColors?, enabled: Boolean?, composer: Composer, changed: Int, mask: Int) =
        composer.call { PrimaryButton({ onClick() }, text, modifier.real, enabled = if (mask and 16 != 0) true else enabled) }

    /**
     * The forcing bit has value 32 here; color and colors are not used.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun SecondaryButton(onClick: () -> Any?, text: String, modifier: UiModifier, color: Long, colors: ButtonColors?, enabled: Boolean?, composer: Composer,
                                   changed: Int, mask: Int) =
        composer.call { SecondaryButton({ onClick() }, text, modifier.real, enabled = if (mask and 32 != 0) true else enabled) }

    @JvmStatic fun parseColor(hex: String) = hex.parseHexColor()

    /** The repeat-unit button and the repeat-count field. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun SheetItemButton(item: SheetItem, onSelect: ValueHandler, onClick: () -> Any?, composer: Composer, changed: Int) = sheetItemButton(item, onSelect, onClick, composer)
    /**
     * Forwards to nameField, a single-line number field; changed is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun NameField(value: String, onValueChange: ValueHandler, modifier: UiModifier?, composer: Composer, changed: Int) = nameField(value, onValueChange, modifier, composer)
}

/** Button from Java: shape, colours, elevation, border, padding and interaction source at their defaults (mask 504). */
object Buttons {
    /**
     * Only onClick, modifier, enabled and content reach the Button; the rest stay at Button's
     * defaults.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun button(onClick: () -> Any?, modifier: UiModifier, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?, content: ComposableBlock,
                          composer: Composer, changed: Int, mask: Int) = sheetButton(onClick, modifier, enabled, content, composer)
}

/* A composable block with a receiver is invoked, not cast: a cast to a function type checks the arity, and a ComposableLambda reports 2. */
fun sheetButton(onClick: () -> Any?, modifier: UiModifier, enabled: Boolean, content: ComposableBlock, composer: Composer) = composer.call {
    // The content runs with Button's RowScope as receiver.
    Button({ onClick() }, modifier.real, enabled) { content.real.invoke(this, currentComposer, 0) }
}

fun lazyColumn(modifier: UiModifier, contentPadding: PaddingValues, arrangement: Placement, content: ValueHandler, composer: Composer) = composer.call {
    // The handler gets the LazyListScope and adds the items. arrangement must hold a vertical
    // Arrangement, or the cast throws.
    LazyColumn(modifier.real, contentPadding = contentPadding.real, verticalArrangement = arrangement.real as Arrangement.Vertical) { content.invoke(this) }
}

/** A repeat unit's button: selects [item], then [onClick]. */
fun sheetItemButton(item: SheetItem, onSelect: ValueHandler, onClick: () -> Any?, composer: Composer) = composer.call {
    // onSelect runs before onClick, so the unit is recorded before the click handler runs.
    OutlinedButton({ onSelect.invoke(item); onClick() }) { Text(stringResource(SheetItemLabels.labelRes(item))) }
}

/** The repeat count. */
fun nameField(value: String, onValueChange: ValueHandler, modifier: UiModifier?, composer: Composer) = composer.call {
    // fillMaxWidth and the horizontal padding are appended after the caller's modifier. The number
    // keyboard is only a hint, so onValueChange can still get any text.
    OutlinedTextField(value, { onValueChange.invoke(it) }, (modifier?.real ?: RealModifier).fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.padding_main)), singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
}
