/*
 * Packages twelve arguments for a later call into ComposableWrapperKt.ComposableWrapper, so that
 * call can run as a two-argument composable body once a composer is available. The constructor
 * only stores values; invoke supplies the composer and a changed-flags value derived from the
 * stored flags.
 */
package unnamed;

import kotlin.Unit;

public final class ComposableWrapper implements ComposableBody {
    public final Title title;
    public final boolean enabled;
    public final Callback valueSupplier;
    public final SelectableColors colors;
    public final UiModifier shape;
    public final boolean selected;
    public final InteractionSource interactionSource;
    public final ClickAction onClick;
    public final RippleConfig ripple;
    public final ComposableBody content;
    public final ComposableBlock textStyle;
    /**
     * Base bit mask for the changed-flags argument; invoke derives the value it passes on from
     * this field rather than from the caller's argument.
     */
    public final int flags;

    public ComposableWrapper(Title title, boolean enabled, Callback valueSupplier, SelectableColors colors, UiModifier shape, boolean selected, InteractionSource interactionSource, ClickAction onClick, RippleConfig ripple, ComposableBody content, ComposableBlock textStyle, int flags) {
        this.title = title;
        this.enabled = enabled;
        this.valueSupplier = valueSupplier;
        this.colors = colors;
        this.shape = shape;
        this.selected = selected;
        this.interactionSource = interactionSource;
        this.onClick = onClick;
        this.ripple = ripple;
        this.content = content;
        this.textStyle = textStyle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The cast fails with ClassCastException for anything that is not a Composer.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is always set before updateChangedFlags is applied. For example, flags 6 becomes
        // updateChangedFlags(7), and that result is passed as the last argument.
        int changedFlags = ComposeInterop.updateChangedFlags(flags | 0x1);

        // Arguments go out in their stored order with the composer inserted second to last; the
        // incoming changed value is only cast to Integer and checked for null, and plays no other
        // part.
        ComposableWrapperKt.ComposableWrapper(
                title,
                enabled,
                valueSupplier,
                colors,
                shape,
                selected,
                interactionSource,
                onClick,
                ripple,
                content,
                textStyle,
                composer,
                changedFlags
        );

        return Unit.INSTANCE;
    }
}
