/*
 * Renders ItemPropsScreen for one stored item and checks the text of each row before saving a
 * screenshot. The item has a date, an earlier reminder, a repetition, a category and a note.
 * AppRule runs before the activity rule, so the application and its repositories exist when the
 * activity starts. show saves the item and starts editing it in an ItemEditorViewModel. It also
 * seeds two categories and waits until CategoriesViewModel lists them, then composes the screen
 * inside a Scaffold.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemPropsScreenTest {
    @get:Rule(order = 0) val app = AppRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A fixed date keeps the times predictable: the due time is 09:30, and the reminder is 08:00
     * on the day before.
     */
    private val day = LocalDateTime.of(2030, 3, 4, 9, 30)
    private val item = ListItem(id = "p", title = "Dentist", description = "c1", notes = "<b>Bring card</b>",
        base = ReminderTime(day.minusDays(1).withHour(8).withMinute(0)), recurrence = Repetition("s1", 2, SheetItem.Week), item = DueDate(day))
    private lateinit var vm: ItemEditorViewModel

    /** The screen for [shown] as its host would show it: the edited item of the view model, the series options and category picker flags. */
    private fun show(shown: ListItem = item) {
        runBlocking { app.repo.saveItem(shown) }
        val extras = MutableCreationExtras().apply { set(APPLICATION_KEY, app.app) }
        // startEditing loads the shown item, so uiState starts as that item.
        vm = ItemEditorViewModel.FACTORY.create(ItemEditorViewModel::class.java, extras).apply { startEditing(shown) }
        runBlocking { listOf("Health" to "#43A047", "Work" to "#1E88E5").forEach { app.container.categoriesRepository.addCategory(it.first, it.second) } }
        val categories = CategoriesViewModel.factory.create(CategoriesViewModel::class.java, extras)
        val items = ItemsViewModel.FACTORY.create(ItemsViewModel::class.java, extras)
        // Blocks until the categories flow holds both entries, so the picker never starts empty.
        waitFor { categories.categories.value.size == 2 }
        // Maps the item's description c1 to the Health category, which is what the category row
        // shows.
        val names = mapOf("c1" to Category("c1", "Health", "#43A047"))
        val onAction = object : Callback { override fun get() = Unit }
        rule.setContent {
            MaterialTheme {
                Scaffold { p ->
                    val edited = vm.uiState.collectAsState().value as ListItem
                    HostBlock(ItemPropsScreen(vm, edited, day.minusDays(3), categories, true, onAction, items, names, vm.optionsDialogVisible,
                        vm.optionsDialogVisible, Color.Blue.packed(), vm.categoryDialogVisible), p)
                }
            }
        }
    }


    @Test fun showsTheRowsOfAnItemWithDateReminderRepetitionCategoryAndNote() {
        show()
        // The dates are formatted with formatRelativeDay rather than written out, because the
        // relative wording depends on the run date.
        for (text in listOf("Dentist", day.formatRelativeDay(), "09:30", day.minusDays(1).formatRelativeDay(), "08:00", "2/Неделя", "Health", "Выполнено"))
            rule.onNodeWithText(text).assertExists()
        rule.onNodeWithContentDescription("Изменить заметку").assertExists()
        rule.onNodeWithTag("note_field").assertExists()
        // Draws only the activity window, enough here because the screen shows no dialog.
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        File("target/screenshots/item-props.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
