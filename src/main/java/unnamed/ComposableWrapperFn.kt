/*
 * Draws one selectable item from Java. It picks a packed content colour from the enabled and
 * selected flags. It builds a Column that carries the title as its accessibility description and
 * handles selection with the Tab role. It then provides that colour as LocalContentColor to both
 * the icon content and the label. The label sits in a Box whose alpha comes from calling
 * labelAlpha during composition, so each recomposition shows its current value.
 */
@file:JvmName("ComposableWrapperKt")

package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** A selectable item's accessibility title. */
class Title(@JvmField val text: String)

/** The content colours of a selectable item (packed): selected, unselected, disabled. */
class SelectableColors(@JvmField val selected: Long, @JvmField val unselected: Long, @JvmField val disabled: Long)

/** The click of a selectable item. */
interface ClickAction : () -> Any?

/** The indication (ripple) of a selectable item. */
class RippleConfig(override val real: Indication) : Bridged

/**
 * A selectable item: [content] (its icon) over [label], tinted by [colors] for its state; [labelAlpha]
 * gives the label's alpha. Called from Java with the composer.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ComposableWrapper(
    title: Title, enabled: Boolean, labelAlpha: Callback, colors: SelectableColors, modifier: UiModifier, selected: Boolean, interactionSource: InteractionSource?,
    onClick: ClickAction, ripple: RippleConfig?, content: ComposableBody, label: ComposableBlock, composer: Composer, changed: Int,
) = composer.call {
    // Disabled wins over selection: enabled = false with selected = true still takes
    // colors.disabled. Only an enabled item chooses between selected and unselected.
    val tint = if (!enabled) colors.disabled else if (selected) colors.selected else colors.unselected
    // The description comes from title.text. Any value returned by onClick is discarded.
    Column(modifier.real.semantics { contentDescription = title.text }
        .selectable(selected, interactionSource?.real, ripple?.real, enabled, Role.Tab) { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally) {
        CompositionLocalProvider(LocalContentColor provides color(tint)) {
            HostBlock(content)
            // labelAlpha must return a Number, for example 0.5 or 1, which becomes a Float; any
            // other result throws ClassCastException here.
            Box(Modifier.alpha((labelAlpha() as Number).toFloat())) { (label.real as @Composable () -> Unit)() }
        }
    }
}
