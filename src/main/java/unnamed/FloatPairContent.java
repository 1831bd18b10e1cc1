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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.shouldExecute(intValue & 1, (intValue & 0x3) != 2)) {
            float width = this.width;
            float height = this.height;
            BoxLayout.box(SizeModifiers.size(EmptyModifier.INSTANCE, width, height), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
