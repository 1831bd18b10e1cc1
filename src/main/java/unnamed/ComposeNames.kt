/*
 * Holds the app's small UI value types and maps each item type to the drawable and string
 * resources its tab shows.
 */
package unnamed

/* The app's small UI types. */

enum class DisplayMode { CALENDAR, ANALYTICS }

data class ScreenSize(val width: Int, val height: Int)

/** A tab of the item types, with its icon and title. */
data class TypeItem(@JvmField val type: ItemType) {
    /**
     * Both mappings are when expressions with no else branch, so a new ItemType value must be
     * added to each before this compiles.
     */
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
