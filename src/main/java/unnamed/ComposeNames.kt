package unnamed

/* Material components under the names ModalSheetContent calls them by, and the app's small UI types. */

/** LazyColumn */
object ay0 {
    /** LazyColumn from Java (MSC): reverseLayout is left out; state, alignment, fling, scrolling and overscroll take their defaults (mask 490). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun c(modifier: hT, state: Any?, contentPadding: u10, verticalArrangement: Placement, horizontalAlignment: Any?, flingBehavior: Any?,
                     userScrollEnabled: Boolean, overscrollEffect: Any?, content: TA, composer: Composer, changed: Int, mask: Int) =
        lazyColumn(modifier, contentPadding, verticalArrangement, content, composer)
}

/** Text with packed colours. */
object Gn0 {
    /** Text from Java (MSC): Text's argument list less fontFamily and textAlign, masked by the real parameters. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun b(text: String, modifier: hT?, color: Long, autoSize: Any?, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
                     decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?,
                     style: bo0, composer: Composer, changed: Int, changed1: Int, mask: Int) = sheetText(text, modifier, color, style, composer, mask)
}

enum class DisplayMode { CALENDAR, ANALYTICS }

data class ScreenSize(val width: Int, val height: Int)

/** A tab of the item types, with its icon and title. */
data class TypeItem(@JvmField val type: ItemType) {
    fun iconRes(): Int = when (type) {
        ItemType.New -> R.drawable.outline_circle_24
        ItemType.Task -> R.drawable.ic_type_task
        ItemType.Reminder -> R.drawable.ic_type_reminder
        ItemType.Note -> R.drawable.outline_article_24
        ItemType.Category -> R.drawable.ic_type_category
        ItemType.Repetition -> R.drawable.outline_repeat_on_24
    }

    fun titleRes(): Int = when (type) {
        ItemType.New -> R.string.type_new
        ItemType.Task -> R.string.type_task
        ItemType.Reminder -> R.string.type_reminder
        ItemType.Note -> R.string.type_note
        ItemType.Category -> R.string.type_category
        ItemType.Repetition -> R.string.type_repetition
    }
}
