/*
 * Renders the two ModalSheetContent bodies inside a Column, as a bottom sheet would, and walks
 * each from its first step to its confirm step. The UiState values passed in are the state the
 * sheet shares with its caller. The test sets them to steer the sheet and reads them to check what
 * the sheet wrote. Each step is saved as a PNG of the activity window under target/screenshots.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModalSheetContentTest {
    @get:Rule(order = 0) val app = AppRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    /** The sheet body as the ModalBottomSheet content would run it: in a column, with its ColumnScope. */
    private fun show(sheet: ModalSheetContent) = rule.setContent { MaterialTheme { Column { HostBlock(sheet, ColumnScopeHolder(this)) } } }

    /**
     * Waits for idle first so the picture shows the step that was just reached.
     */
    private fun screenshot(name: String) {
        rule.waitForIdle()
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        File("target/screenshots/$name").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun categorySheetShowsItsListAndConfirmStepsAndSavesTheCategory() {
        val viewModel = CategoriesViewModel.factory.create(CategoriesViewModel::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, app.app) })
        // results is the list the sheet shows. Setting it to empty before Создать is clicked
        // models a name that matches no existing category.
        val results = UiState(listOf(Category("c1", "Дом", "#1E88E5")))
        var result: Any? = null
        val onResult = object : ValueHandler { override fun invoke(p1: Any?): Any? = p1.also { result = it } }
        val onDismiss = object : () -> Any? { override fun invoke(): Any? = Unit }
        show(ModalSheetContent(UiState(0.9f), viewModel, results, onResult, UiState(false), viewModel.nameInput, UiState(false), onDismiss))
        rule.onNodeWithText("Новая категория").assertIsDisplayed()
        rule.onNodeWithText("Дом").assertIsDisplayed()
        // The trailing space is dropped in both the offered label and the saved name, Работа.
        rule.onNode(hasSetTextAction()).performTextInput("Работа ")
        screenshot("category-sheet-list.png")
        results.value = emptyList<Category>()
        rule.onNodeWithText("Создать «Работа»").assertIsEnabled().performClick()
        rule.onNodeWithText("Проверьте категорию").assertIsDisplayed()
        // The colour swatches are found by their hex code as content description.
        rule.onNodeWithContentDescription("#43A047").performClick()
        screenshot("category-sheet-confirm.png")
        rule.onNodeWithText("Сохранить").performClick()
        // onResult fires only after the save completes, so the test polls for it before reading
        // the repository.
        waitFor { result != null }
        val saved = runBlocking { app.container.categoriesRepository.categories().value }
        // The id is generated on save, so it is taken from the result, while the name and colour
        // are checked exactly.
        assertEquals(listOf(Category((result as Category).id, "Работа", "#43A047")), saved)
        // The name input is cleared after a successful save.
        assertEquals("", viewModel.nameInput.value)
    }

    @Test fun repeatSheetShowsItsUnitsThenConfirmsTheChosenUnitAndCount() {
        val confirmShown = UiState(false)
        val count = UiState("")
        var confirmed: Any? = null
        // next flips confirmShown, which is what moves the sheet from the unit list to the confirm
        // step.
        val next = object : () -> Any? { override fun invoke(): Any? = Unit.also { confirmShown.value = true } }
        val onConfirm = object : ComposableBody { override fun invoke(p1: Any?, p2: Any?): Any? = Unit.also { confirmed = p1 to p2 } }
        val onCancel = object : () -> Any? { override fun invoke(): Any? = Unit }
        // The byte 7 is passed in unchanged and comes back as the second value given to onConfirm.
        show(ModalSheetContent(confirmShown, SheetItem.values(), next, UiState(null), count, onCancel, onConfirm, 7.toByte()))
        rule.onNodeWithText("Выберите период").assertIsDisplayed()
        rule.onNodeWithText("Год").assertIsDisplayed()
        screenshot("repeat-sheet-units.png")
        rule.onNodeWithText("Неделя").performClick()
        // Save stays disabled until a count is typed, even with a unit chosen.
        rule.onNodeWithText("Сохранить").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("2")
        // The label joins the count and the unit as count/unit.
        rule.onNodeWithText("2/Неделя").assertIsDisplayed()
        screenshot("repeat-sheet-confirm.png")
        rule.onNodeWithText("Сохранить").performClick()
        // onConfirm receives the chosen unit and the byte; the typed count is read from the count
        // state that the field writes.
        assertEquals(SheetItem.Week to 7.toByte() to "2", confirmed to count.value)
    }
}
