/*
 * Renders FirebaseMessagingHelper's Java composables in a compose rule and checks the values they
 * hand to their callbacks. Host wraps the current composer in Composer for them. click and value
 * adapt Kotlin lambdas to the ClickHandler and ValueHandler interfaces those methods take.
 * screenshot draws every window currently attached, so dialogs and sheets appear over the
 * activity. The fixed w400dp-h860dp screen and native graphics mode keep the drawn sizes stable.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.io.File
import java.time.LocalDateTime
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** FirebaseMessagingHelper's composables: the reminder date/time sheet, the search bar and the confirm dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
class FmhTest {
    @get:Rule val app = AppRule()
    @get:Rule val rule = createComposeRule()

    /** Calls a Java composable with this composition's composer. */
    @Composable private fun Host(call: (Composer) -> Unit) = MaterialTheme { call(Composer(currentComposer)) }

    /**
     * Whatever action returns becomes the result of invoke.
     */
    private fun click(action: () -> Unit) = object : ClickHandler { override fun invoke(): Any? = action() }
    private fun value(action: (Any?) -> Unit) = object : ValueHandler { override fun invoke(p1: Any?): Any? = action(p1) }

    /** Draws every window (the activity and its dialogs) into one PNG. */
    private fun screenshot(name: String) {
        rule.waitForIdle()
        @Suppress("UNCHECKED_CAST")
        val views = Class.forName("android.view.WindowManagerGlobal").run {
            getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null))
        } as List<View>
        // The bitmap takes the size of the first window, so any later window that is larger is
        // clipped.
        val bitmap = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread {
            val canvas = Canvas(bitmap)
            for (view in views) {  // a smaller (dialog) window sits in the middle
                canvas.save(); canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f); view.draw(canvas); canvas.restore()
            }
        }
        // A relative path, so the PNG lands under the test's working directory.
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun reminderSheetSwitchesToTimeAndHandsBackTheChoice() {
        val zone = TimeZone.getDefault()
        // UTC is forced as the default zone and restored in finally, so the formatted label and
        // the time passed back don't depend on the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val time = LocalDateTime.of(2030, 5, 17, 9, 30)
            // The item has a repetition, which is what brings the series options such as Только
            // эта into the time page.
            val item = ListItem(id = "1", title = "Call", base = ReminderTime(time, true), recurrence = Repetition("s", 1, SheetItem.Day, true))
            val saved = ArrayList<Any?>()
            val removed = ArrayList<Any?>()
            val onSave = object : ContentFunction {
                override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = saved.addAll(listOf(p1, p2, p3))
            }
            rule.setContent {
                // onSave collects its three arguments in saved. The value handler and the second
                // click handler both append to removed, so the order in removed shows which fired
                // first.
                Host { FirebaseMessagingHelper.showReminderDateTimeDialog(click {}, time, onSave, false, value { removed += it }, click { removed += "toast" }, false, item, it, 0) }
            }
            rule.onNodeWithText("Напоминание").assertExists()
            // Save is not on the date page; it appears only after the label switches to the time
            // picker.
            rule.onNodeWithText("Сохранить").assertDoesNotExist()
            screenshot("fmh-reminder-date")
            // The label switches to the time picker, whose footer holds the options and Save.
            rule.onNodeWithText("17 May 2030, 09:30").performClick()
            rule.onNodeWithText("Важное").performScrollTo().performClick()
            rule.onNodeWithText("Только эта").assertIsSelected()
            screenshot("fmh-reminder-time")
            rule.onNodeWithText("Сохранить").performScrollTo().performClick()
            // Save hands back the chosen time, false and 0, recorded in that order.
            assertEquals(listOf(time, false, 0), saved)
            rule.onNodeWithText("Удалить").performScrollTo().performClick()
            // Удалить passes the time to the value handler, then calls the toast handler.
            assertEquals(listOf(time, "toast"), removed)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test fun searchBarShowsTheQueryThenTheBarAndTheTypeRow() {
        // The view model is built by its factory with the application in the creation extras, as
        // the framework would build it.
        val vm = ItemsViewModel.FACTORY.create(ItemsViewModel::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, app.app) })
        var clicked: Any? = null
        rule.setContent {
            var show by remember { mutableStateOf(true) }
            var query by remember { mutableStateOf("") }
            val scope = TaskScope(rememberCoroutineScope())
            Host {
                // The query handler writes into query, so the field shows what was typed. The
                // toggle flips show, so closing the search swaps the field for the bar and the
                // type row.
                FirebaseMessagingHelper.showSearchBar(show, query, value { query = it as String }, click { show = !show }, null, scope, vm, allTypes,
                    ItemType.Task, 0L, value { clicked = it }, it, 0)
            }
        }
        rule.onNode(hasSetTextAction()).performTextInput("milk")
        rule.onNode(hasSetTextAction()).assertTextEquals("milk")
        screenshot("fmh-search-field")
        rule.onNodeWithContentDescription("Закрыть поиск").performClick()
        rule.onNodeWithText("Items").assertExists()
        // With ItemType.Task passed as the chosen type, the Дата chip is the selected one.
        rule.onNodeWithText("Дата").assertIsSelected()
        rule.onNodeWithText("Напоминание").performClick()
        // Clicking another chip passes its ItemType to the handler rather than changing the
        // selection itself.
        assertEquals(ItemType.Reminder, clicked)
        screenshot("fmh-search-bar")
    }

    @Test fun confirmDialogShowsTheMessageAndDismisses() {
        var dismissed = 0
        rule.setContent { Host { FirebaseMessagingHelper.showConfirmDialog("Готово", true, click { dismissed++ }, it, 0) } }
        rule.onNodeWithText("Готово").assertExists()
        screenshot("fmh-confirm")
        rule.onNodeWithText("OK").performClick()
        // OK calls the dismiss handler exactly once.
        assertEquals(1, dismissed)
    }
}
