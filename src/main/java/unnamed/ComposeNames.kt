package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.text.KeyboardOptions

/* Material components and values under the names ComposeWidgets.kt (and ModalSheetContent) use. */

typealias Or = androidx.compose.ui.unit.Dp
typealias ld = ButtonColors

object Jj { val h = LocalDensity }

/** TextAlign by its number (3 = Center). */
fun Ql0(value: Int): TextAlign = TextAlign.values()[value - 1]

/** KeyboardOptions with a keyboard type by its number (1 = Text). */
fun tL(keyboardType: Int = 1) = KeyboardOptions(keyboardType = listOf(KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number,
    KeyboardType.Phone, KeyboardType.Uri, KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword, KeyboardType.Decimal)[keyboardType - 1])

/** Image */
object ay0 {
    @Composable fun b(painter: Painter, contentDescription: String?, modifier: hT) = Image(painter, contentDescription, modifier.real)

    /** LazyColumn from Java (MSC): reverseLayout is left out; state, alignment, fling, scrolling and overscroll take their defaults (mask 490). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun c(modifier: hT, state: Any?, contentPadding: u10, verticalArrangement: Placement, horizontalAlignment: Any?, flingBehavior: Any?,
                     userScrollEnabled: Boolean, overscrollEffect: Any?, content: TA, composer: Composer, changed: Int, mask: Int) =
        lazyColumn(modifier, contentPadding, verticalArrangement, content, composer)
}

/** Icon with a packed tint. */
object hF {
    @Composable fun b(painter: Painter, contentDescription: String?, modifier: hT, tint: Long) =
        Icon(painter, contentDescription, modifier.real, color(tint))
}

/** Text with packed colours. */
object Gn0 {
    @Composable fun b(text: String, modifier: hT = eT.a, color: Long = ColorValues.unspecified, fontSize: TextUnit = TextUnit.Unspecified,
                      textAlign: TextAlign? = null, style: bo0) =
        Text(text, modifier = modifier.real, color = color(color), fontSize = fontSize, textAlign = textAlign, style = style.real)

    /** Text from Java (MSC): Text's argument list less fontFamily and textAlign, masked by the real parameters. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun b(text: String, modifier: hT?, color: Long, autoSize: Any?, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
                     decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?,
                     style: bo0, composer: Composer, changed: Int, changed1: Int, mask: Int) = sheetText(text, modifier, color, style, composer, mask)
}

/** Button colours: a(scheme) then a(container, content, disabled container, disabled content); c for outlined buttons. */
object md {
    class Builder(val scheme: dh) {
        @Composable fun a(container: Long, content: Long, disabledContainer: Long, disabledContent: Long) =
            ButtonDefaults.buttonColors(color(container), color(content), color(disabledContainer), color(disabledContent))
    }

    fun a(scheme: dh) = Builder(scheme)

    @Composable fun c(contentColor: Long, disabledContentColor: Long) =
        ButtonDefaults.outlinedButtonColors(contentColor = color(contentColor), disabledContentColor = color(disabledContentColor))
}


/** TextField colours with packed container colours. */
object Dm0 {
    @Composable fun c(focusedContainerColor: Long, unfocusedContainerColor: Long, disabledContainerColor: Long, errorContainerColor: Long): TextFieldColors =
        TextFieldDefaults.colors(focusedContainerColor = color(focusedContainerColor), unfocusedContainerColor = color(unfocusedContainerColor),
            disabledContainerColor = color(disabledContainerColor), errorContainerColor = color(errorContainerColor))
}

/** TextField */
object Vm0 {
    @Composable fun b(value: String, onValueChange: (String) -> Unit, modifier: hT, enabled: Boolean, label: (@Composable () -> Unit)?,
                      placeholder: (@Composable () -> Unit)?, visualTransformation: VisualTransformation, keyboardOptions: KeyboardOptions,
                      singleLine: Boolean, colors: TextFieldColors) =
        TextField(value, onValueChange, modifier.real, enabled, label = label, placeholder = placeholder, visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions, singleLine = singleLine, colors = colors)
}

/** Button and outlined button. */
@Composable fun Ta0.e(onClick: () -> Unit, modifier: hT, enabled: Boolean, colors: ButtonColors, content: @Composable RowScope.() -> Unit) =
    Button(onClick, modifier.real, enabled, colors = colors, content = content)

@Composable fun Ta0.o(onClick: () -> Unit, modifier: hT, enabled: Boolean, colors: ButtonColors, content: @Composable RowScope.() -> Unit) =
    OutlinedButton(onClick, modifier.real, enabled, colors = colors, content = content)

enum class DisplayMode { CALENDAR, ANALYTICS }

data class ScreenSize(val width: Int, val height: Int)

/** A tab of the item types, with its icon and title. */
data class TypeItem(@JvmField val type: ItemType) {
    fun iconRes(): Int = when (type) {
        ItemType.New -> R.drawable.outline_circle_24
        ItemType.Task -> R.drawable.ic_type_task
        ItemType.Reminder -> R.drawable.ic_type_reminder
        ItemType.Note -> R.drawable.outline_article_24
        ItemType.Category -> R.drawable.ic_type_category
        ItemType.Repetition -> R.drawable.outline_repeat_on_24
    }

    fun titleRes(): Int = when (type) {
        ItemType.New -> R.string.type_new
        ItemType.Task -> R.string.type_task
        ItemType.Reminder -> R.string.type_reminder
        ItemType.Note -> R.string.type_note
        ItemType.Category -> R.string.type_category
        ItemType.Repetition -> R.string.type_repetition
    }
}
