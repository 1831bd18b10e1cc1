/*
 * Gives Java code access to material3 and kotlinx.serialization members that are internal in
 * Kotlin but public in bytecode. It also copies material3 Switch and TimePicker token values into
 * static fields under the names the callers read. Each holder class reads all of its tokens once,
 * when it is first initialized. The colour tokens are typed Object and the opacities float, and
 * private constructors keep every class here uninstantiable.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.tokens.ColorSchemeKeyTokens;
import androidx.compose.material3.tokens.TimePickerTokens;

import kotlin.reflect.KClass;
import kotlinx.serialization.internal.Platform_commonKt;

/** Kotlin-internal library entry points of BottomSheetContent's and FirebaseMessagingHelper's callees, reachable from Java. */
final class FmhInterop {
    /**
     * Only static helpers live here, so no instance is ever needed.
     */
    private FmhInterop() {
    }

    /** material3's colour-scheme token lookup. */
    static long fromToken(ColorScheme scheme, Object token) {
        // Throws ClassCastException unless token is a ColorSchemeKeyTokens value; the colour comes
        // back as its packed long.
        return ColorSchemeKt.fromToken(scheme, (ColorSchemeKeyTokens) token);
    }

    /** kotlinx.serialization's "serializer not found" message. */
    static String notRegisteredMessage(KClass<?> type) {
        // Builds the library's message for a class that has no registered serializer.
        return Platform_commonKt.notRegisteredMessage(type);
    }
}

/** material3's Switch tokens under the names BottomSheetContent reads. */
final class SwitchTokens {
    /**
     * The Kotlin object's singleton, read once while this class initializes.
     */
    private static final androidx.compose.material3.tokens.SwitchTokens T = androidx.compose.material3.tokens.SwitchTokens.INSTANCE;
    /**
     * Typed Object, so callers cast the value back to ColorSchemeKeyTokens before resolving it,
     * for example through FmhInterop.fromToken.
     */
    static final Object selectedIconColor = T.getSelectedIconColor();
    static final Object unselectedOutlineColor = T.getUnselectedTrackOutlineColor();
    static final Object unselectedIconColor = T.getUnselectedIconColor();
    static final Object disabledSelectedHandleColor = T.getDisabledSelectedHandleColor();
    /**
     * A plain float alpha that callers apply to the resolved colour themselves.
     */
    static final float disabledSelectedHandleOpacity = T.getDisabledSelectedHandleOpacity();
    static final Object disabledSelectedTrackColor = T.getDisabledSelectedTrackColor();
    static final float disabledTrackOpacity = T.getDisabledTrackOpacity();
    static final Object disabledSelectedIconColor = T.getDisabledSelectedIconColor();
    static final float disabledSelectedIconOpacity = T.getDisabledSelectedIconOpacity();
    static final Object disabledUnselectedHandleColor = T.getDisabledUnselectedHandleColor();
    static final float disabledUnselectedHandleOpacity = T.getDisabledUnselectedHandleOpacity();
    static final Object disabledUnselectedTrackColor = T.getDisabledUnselectedTrackColor();
    static final Object disabledUnselectedTrackOutlineColor = T.getDisabledUnselectedTrackOutlineColor();
    static final Object disabledUnselectedIconColor = T.getDisabledUnselectedIconColor();
    static final float disabledUnselectedIconOpacity = T.getDisabledUnselectedIconOpacity();

    /**
     * Holds only constants.
     */
    private SwitchTokens() {
    }
}

/** material3's TimePicker tokens under the names FirebaseMessagingHelper.resolveTextColors reads. */
final class TimeDialTokens {
    /**
     * Singleton read once while this class initializes; every field below comes from it.
     */
    private static final TimePickerTokens T = TimePickerTokens.INSTANCE;
    /**
     * Colour tokens are typed Object and resolved against a ColorScheme by the caller.
     */
    static final Object dialColor = T.getClockDialColor();
    static final Object dialSelectedContentColor = T.getClockDialSelectedLabelTextColor();
    static final Object dialUnselectedContentColor = T.getClockDialUnselectedLabelTextColor();
    static final Object selectorColor = T.getClockDialSelectorHandleContainerColor();
    static final Object containerColor = T.getContainerColor();
    static final Object periodBorderColor = T.getPeriodSelectorOutlineColor();
    static final Object periodSelectedContainerColor = T.getPeriodSelectorSelectedContainerColor();
    static final Object periodSelectedContentColor = T.getPeriodSelectorSelectedLabelTextColor();
    static final Object periodUnselectedContentColor = T.getPeriodSelectorUnselectedLabelTextColor();
    static final Object timeSelectedContainerColor = T.getTimeSelectorSelectedContainerColor();
    static final Object timeUnselectedContainerColor = T.getTimeSelectorUnselectedContainerColor();
    static final Object timeSelectedContentColor = T.getTimeSelectorSelectedLabelTextColor();
    static final Object timeUnselectedContentColor = T.getTimeSelectorUnselectedLabelTextColor();

    /**
     * Holds only constants.
     */
    private TimeDialTokens() {
    }
}
