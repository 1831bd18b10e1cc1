/*
 * Forwards this wide TextField call to Material3 TextField, unwrapping value, callback, modifier,
 * enabled state, style, error flag and colors; all other parameters go unused.
 */
package unnamed

import androidx.compose.material3.TextField

/** ItemPropsScreen's TextField (see TextFields): the title, marked as an error once the item is done. */
@Suppress("UNUSED_PARAMETER")
fun itemTitleField(
    value: String, onValueChange: ValueCallback, modifier: UiModifier, enabled: Boolean, textStyle: TextAppearance,
    p5: Any?, p6: Any?, p7: Any?, isError: Boolean, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Int, p14: Int,
    p15: Any?, colors: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
): Unit = composer.call {
    // colors must be FieldColors, or the cast throws.
    TextField(value, { onValueChange(it) }, modifier.real, enabled, textStyle = textStyle.real, isError = isError, colors = (colors as FieldColors).real)
}
