/*
 * Defines the callback and block interfaces, by function arity, that the UI code and the bridge
 * depend on. adapterFor and invokeComposable test for ComposableBody and ContentFunction, while
 * ValueCallback, PairCallback and ClickHandler carry event handlers. Checks and TextFields are
 * static entry points that forward to composables. TextFields chooses between its two
 * implementations only by overload.
 */
package unnamed

/** Function1 handed to the UI (accept = invoke); also a ValueCallback (FirebaseMessagingHelper hands one to BottomSheetContent). */
interface ValueHandler : ValueCallback {
    /**
     * A default method, so Java callers can call accept while implementers only write invoke. Any
     * result of invoke is dropped.
     */
    fun accept(value: Any?) {
        invoke(value)
    }
}

interface DoneAction : () -> Any?

/** A composable block: takes (composer, changed). */
interface ComposableBody : (Any?, Any?) -> Any?

/** Function3: a composable block with a receiver takes (receiver, composer, changed). */
interface ContentFunction : (Any?, Any?, Any?) -> Any?

/** Function0 callbacks of the UI; also an Action (FirebaseMessagingHelper hands them to BottomSheetContent). */
interface ClickHandler : Action {
    override fun invoke(): Any?
}
/** Function1 callbacks of the UI. */
interface ValueCallback : (Any?) -> Any?
/** Function2 callbacks of the UI. */
interface PairCallback : (Any?, Any?) -> Any?
/** A bound function reference used as a callback. */
interface FunctionReference
/** The body of a LaunchedEffect. */
interface EffectBlock : suspend (kotlinx.coroutines.CoroutineScope) -> Unit

/** The item screen's date and time picker dialog. */
object Checks {
    /**
     * Passes the five dialog arguments, in order, to DateTimePickerDialog through composer.call.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun dateTimePickerDialog(onDismiss: Callback, initial: java.time.LocalDateTime?, allDay: Boolean, confirm: PairCallback, timeMode: Boolean,
                                        composer: Composer, changed: Int) = composer.call { DateTimePickerDialog(onDismiss, initial, allDay, confirm, timeMode) }
}

/**
 * TextField, called from two files with two argument lists: ItemPropsScreen's item title field and
 * FirebaseMessagingHelper's search field (each implemented beside its file's other callees).
 */
object TextFields {
    /**
     * This overload takes 21 arguments and the search-field overload below takes 22, so the
     * argument count alone picks the implementation. Everything here is forwarded by position to
     * itemTitleField.
     */
    @JvmStatic fun textField(
        value: String, onValueChange: ValueCallback, modifier: UiModifier, enabled: Boolean, textStyle: TextAppearance,
        p5: Any?, p6: Any?, p7: Any?, isError: Boolean, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Int, p14: Int,
        p15: Any?, colors: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = itemTitleField(value, onValueChange, modifier, enabled, textStyle, p5, p6, p7, isError, p9, p10, p11, p12, p13, p14, p15, colors,
        composer, changed, changed1, mask)

    /**
     * The 22-argument form is forwarded unchanged to searchField.
     */
    @JvmStatic fun textField(
        value: String, onValueChange: ValueHandler, modifier: UiModifier, p3: Boolean, textStyle: TextAppearance,
        p5: Any?, p6: ComposableBlock?, p7: ComposableBlock?, p8: ComposableBlock?, p9: Any?, p10: Any?, p11: Any?, p12: Any?,
        p13: Boolean, p14: Int, p15: Int, p16: Any?, p17: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = searchField(value, onValueChange, modifier, p3, textStyle, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17,
        composer, changed, changed1, mask)

    /** ModalSheetContent's category name field. */
    @JvmStatic fun sheetTextField(
        value: String, onValueChange: ValueHandler, modifier: UiModifier, enabled: Boolean, textStyle: Any?, label: Any?, placeholder: Any?,
        leadingIcon: Any?, trailingIcon: Any?, supportingText: Any?, visualTransformation: Any?, keyboardOptions: TextKeyboardOptions,
        keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, shape: ShapeValue, colors: Any?,
        composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = unnamed.sheetTextField(value, onValueChange, modifier, enabled, textStyle, label, placeholder, leadingIcon, trailingIcon, supportingText,
        visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, shape, colors, composer, changed, changed1, mask)
}
