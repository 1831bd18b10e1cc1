package unnamed

/** FirebaseMessagingHelper's search TextField (see TextFields). PENDING: written with that file's callees. */
fun searchField(
    value: String, onValueChange: ValueHandler, modifier: UiModifier, p3: Boolean, textStyle: TextAppearance,
    p5: Any?, p6: ComposableBlock?, p7: ComposableBlock?, p8: ComposableBlock?, p9: Any?, p10: Any?, p11: Any?, p12: Any?,
    p13: Boolean, p14: Int, p15: Int, p16: Any?, p17: Any?, composer: UiComposer, changed: Int, changed1: Int, mask: Int,
): Unit = TODO()
