// TEMP stubs until merge
package unnamed

object CommonViews {
    /** fmh's; delegates to Spacer meanwhile so that the screen renders in the tests. */
    @JvmStatic fun spacer(composer: UiComposer, modifier: UiModifier) = RO.c(composer, modifier)

    @JvmStatic fun reminderPickerDialog(onDismiss: Callback, time: java.time.LocalDateTime?, onSave: ContentFunction, startOnTime: Boolean,
                                        onRemoveTime: ValueCallback, removeTimeToast: Callback, showRemoveTimeOption: Boolean, item: ListItem,
                                        composer: UiComposer, changed: Int): Unit = TODO("fmh")
}

