/*
 * Holds Material 3's colour, typography and shape composition locals as package-private constants,
 * read once at class load through their Kotlin accessors, so the keys in Theme.kt can refer to
 * them.
 */
package unnamed;

import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.CompositionLocal;

/** The material theme's composition locals (Kotlin-internal, reachable from Java). */
final class ThemeLocals {
    static final CompositionLocal<?> COLORS = ColorSchemeKt.getLocalColorScheme();
    static final CompositionLocal<?> TYPOGRAPHY = TypographyKt.getLocalTypography();
    static final CompositionLocal<?> SHAPES = ShapesKt.getLocalShapes();

    private ThemeLocals() {
    }
}
