/*
 * Draws an empty box sized to two fixed floats, or skips its group when the composer says not to
 * run.
 */
package unnamed;

import kotlin.Unit;

/**
 * Holds the width and height that are passed unchanged to SizeModifiers.size whenever
 * composer.shouldExecute returns true.
 */
public final class FloatPairContent implements ComposableBody {
    public final float width;
    public final float height;

    public FloatPairContent(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Bit 0 of changed is passed on, and the second argument is false only when the low two
        // bits equal 2; for example, changed 2 gives (0, false) and changed 3 gives (1, true).
        if (composer.shouldExecute(changed & 1, (changed & 0x3) != 2)) {
            BoxLayout.box(SizeModifiers.size(EmptyModifier.INSTANCE, this.width, this.height), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
