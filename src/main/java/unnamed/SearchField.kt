/*
 * Draws a Material TextField from a positional argument list. The value, change handler, modifier
 * and text style are unwrapped to their Compose forms, and only the placeholder, icon and
 * singleLine slots are forwarded.
 */
package unnamed

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable

/**
 * FirebaseMessagingHelper's search TextField (see TextFields): p5 label, p6 placeholder, p7 leading and
 * p8 trailing icon, p13 singleLine; the mask (8256600) leaves enabled and every other slot at its default.
 */
@Suppress("UNUSED_PARAMETER")
fun searchField(
    value: String, onValueChange: ValueHandler, modifier: UiModifier, p3: Boolean, textStyle: TextAppearance,
    p5: Any?, p6: ComposableBlock?, p7: ComposableBlock?, p8: ComposableBlock?, p9: Any?, p10: Any?, p11: Any?, p12: Any?,
    p13: Boolean, p14: Int, p15: Int, p16: Any?, p17: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
) = composer.call {
    // enabled also becomes true whenever bit 8 of mask is set, whatever the third Boolean argument
    // is.
    TextField(value, { onValueChange(it) }, modifier.real, p3 || mask and 8 != 0, textStyle = textStyle.real,
        placeholder = block<(@Composable () -> Unit)?>(p6), leadingIcon = block<(@Composable () -> Unit)?>(p7),
        trailingIcon = block<(@Composable () -> Unit)?>(p8), singleLine = p13)
}
