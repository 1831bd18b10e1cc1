/*
 * Exposes to Java the Compose runtime, layout and navigation functions that Java code cannot reach
 * as ordinary calls, forwarding arguments unchanged apart from casting loosely typed ones. The
 * ComposeUiNode companion's constructor and setter function objects are read once when the class
 * initialises and kept in static Object fields. Java layout code can then pass them on without
 * touching the companion again. Each helper keeps no state of its own and must be called with the
 * Composer of the composition that is running.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose entry points that are Kotlin-internal (published for inlining) or composable, called from Java. */
final class ComposeInterop {
    static final ComposeUiNode.Companion NODE = ComposeUiNode.Companion;
    /**
     * Each field holds the companion's value at class initialisation, typed Object, so callers
     * cast it back to its function type before use.
     */
    static final Object CONSTRUCTOR = NODE.getConstructor();
    static final Object SET_MEASURE_POLICY = NODE.getSetMeasurePolicy();
    static final Object SET_LOCALS = NODE.getSetResolvedCompositionLocals();
    static final Object SET_KEY_HASH = NODE.getSetCompositeKeyHash();
    static final Object SET_MODIFIER = NODE.getSetModifier();
    static final Object DEACTIVATED_CHECK = NODE.getApplyOnDeactivatedNodeAssertion();

    private ComposeInterop() {
    }

    /**
     * Resolves any composed modifiers in the chain against this composer, so the result can be set
     * on a node.
     */
    static Modifier materialize(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /**
     * The arrangement and alignment arrive untyped; passing the wrong kind, such as a horizontal
     * arrangement to column, fails with ClassCastException.
     */
    static MeasurePolicy column(Object arrangement, Object alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy((Arrangement.Vertical) arrangement, (Alignment.Horizontal) alignment, composer, changed);
    }

    static MeasurePolicy row(Object arrangement, Object alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy((Arrangement.Horizontal) arrangement, (Alignment.Vertical) alignment, composer, changed);
    }

    /**
     * The alignment must be an Alignment or the cast throws.
     */
    static MeasurePolicy box(Object alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy((Alignment) alignment, propagateMinConstraints);
    }

    static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }

    static void spacer(Modifier modifier, Composer composer, int changed) {
        SpacerKt.Spacer(modifier, composer, changed);
    }

    /** NavGraphBuilder.composable(route) { ... } with a composable lambda instance (a Kotlin cast would check its arity wrongly). */
    static void composable(androidx.navigation.NavGraphBuilder builder, String route, Object content) {
        // Route arguments and deep links are empty lists, and every optional slot between them and
        // content is null. content must implement Function4: the receiver, the back stack entry,
        // the composer and the changed flags.
        androidx.navigation.compose.NavGraphBuilderKt.composable(builder, route, java.util.Collections.emptyList(), java.util.Collections.emptyList(),
                null, null, null, null, null, (kotlin.jvm.functions.Function4) content);
    }

    static ComposableLambda rememberLambda(int key, Object block, Composer composer) {
        // The lambda is tracked (true) and remembered under key in the current composition, so
        // recomposition returns the same ComposableLambda with block updated; changed is passed as
        // 0.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
