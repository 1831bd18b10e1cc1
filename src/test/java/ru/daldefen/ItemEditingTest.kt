/*
 * Compose UI tests for the item properties screen. Each test stores two categories and one item
 * through the app's container and opens MainActivity on the item's link. It then drives the screen
 * by its labels, content descriptions and tags and polls the database until the change is stored.
 * The item is due three days ahead at 09:30, with a reminder the day before at 08:00. The texts
 * the tests click are computed from those same values with formatRelativeDay and the date pattern.
 */
package ru.daldefen

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppRule
import unnamed.Category
import unnamed.DueDate
import unnamed.ItemMapper
import unnamed.ListItem
import unnamed.ReminderTime
import unnamed.Repetition
import unnamed.SheetItem
import unnamed.formatRelativeDay
import unnamed.getById
import unnamed.getFutureOccurrences
import unnamed.waitFor

/** Editing an item on its properties screen, opened through MainActivity by its link (on a phone-sized screen). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class ItemEditingTest {
    @get:Rule val app = AppRule()
    @get:Rule val ui = createEmptyComposeRule()

    /**
     * Computed from now, so the due date is always three days ahead, with the time fixed at
     * 09:30:00.000.
     */
    private val day = LocalDateTime.now().plusDays(3).withHour(9).withMinute(30).withSecond(0).withNano(0)
    /**
     * description holds a category id, here c1 (Health), and notes holds HTML for the rich editor.
     */
    private val item = ListItem(id = "p", title = "Dentist", description = "c1", notes = "<b>Bring card</b>",
        base = ReminderTime(day.minusDays(1).withHour(8).withMinute(0)), item = DueDate(day))
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun open(shown: ListItem = item) {
        // The categories and the item are stored before launch, so the screen finds them on first
        // load. Only an item with a series id is also passed to syncItem.
        runBlocking {
            app.container.database.categoryDao().insert(Category("c1", "Health", "#43A047"))
            app.container.database.categoryDao().insert(Category("c2", "Work", "#1E88E5"))
            app.repo.saveItem(shown)
            if (shown.recurrence.seriesId != null) app.repo.syncItem(shown)
        }
        // The item_id query names item p as the one MainActivity is to open.
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse("app://item?item_id=p"), app.app, MainActivity::class.java))
        // Waits up to five seconds for the completion label, the sign that the properties screen
        // has loaded.
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Выполнено").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Clicks the remove button of a row (the row's icon has the same description but no click). */
    private fun remove(row: String) = ui.onNode(hasContentDescription(row) and hasClickAction()).performClick()
    /**
     * Reads the row straight from the DAO, bypassing the UI, and throws if the row is missing.
     */
    private fun stored(id: String = "p") = runBlocking { ItemMapper.toListItem(app.dao.getById(id)!!) }
    /**
     * Idles the UI before each check, so pending clicks and saves can reach the database between
     * polls.
     */
    private fun saved(check: (ListItem) -> Boolean) = waitFor { ui.waitForIdle(); check(stored()) }

    @Test fun titleEditIsSavedAndShownAfterReopening() {
        open()
        // The title field is found as the editable node that shows the current title.
        ui.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("Dentist")).performTextReplacement("Dentist at 10")
        saved { it.title == "Dentist at 10" }
        // Goes back to the list and into the item again, so the assertion reads a title loaded
        // afresh.
        ui.onNodeWithText("Назад").performClick()
        ui.onNodeWithText("Мои задачи").performClick()
        ui.onNodeWithText("Dentist at 10").performClick()
        ui.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("Dentist at 10")).assertExists()
    }

    @Test fun completionToggleIsSavedAndReopeningIsTold() {
        open()
        // The first click marks the item done (status 1).
        ui.onNodeWithTag("completion_toggle").performClick()
        saved { it.status == 1 }
        // Opening it again is told on the snackbar (the view model's message event).
        ui.onNodeWithTag("completion_toggle").performClick()
        saved { it.status == 0 }
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Задача снова открыта").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun dateChangeMovesTheFutureOccurrences() {
        // A weekly series p with count 1; because it has a series id, open also passes it to
        // syncItem.
        open(item.copy(recurrence = Repetition("p", 1, SheetItem.Week)))
        // The picker is saved as it opens; the check only needs the stored date to differ from
        // day.
        ui.onNodeWithText(day.formatRelativeDay()).performClick()
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.item.date != day }
        val moved = stored().item.date!!
        // The first future occurrence must fall exactly one week after the moved date, matching
        // the weekly period.
        waitFor { ItemMapper.toListItem(runBlocking { app.dao.getFutureOccurrences("p", "p", 0) }.first()).item.date == moved.plusWeeks(1) }
    }

    @Test fun reminderIsMadeImportantAndRemoved() {
        open()
        val reminder = day.minusDays(1).withHour(8).withMinute(0)
        ui.onNodeWithText(reminder.formatRelativeDay()).performClick()
        // The dialog shows the year only for dates outside the current year, so the label is built
        // the same way.
        val pattern = if (reminder.year == LocalDateTime.now().year) "dd MMMM" else "dd MMMM yyyy"
        ui.onNodeWithText(reminder.format(DateTimeFormatter.ofPattern(pattern)) + ", 08:00").performClick()
        // Scrolling first brings options that lie below the visible sheet area into view.
        ui.onNodeWithText("Важное").performScrollTo().performClick()
        ui.onNodeWithText("Сохранить").performScrollTo().performClick()
        // active is the flag the Важное (important) option sets, checked together with the
        // unchanged reminder time.
        saved { it.base.active && it.base.date == reminder }
        remove("Напоминание")
        saved { it.base.date == null }
    }

    @Test fun repetitionIsSetThroughTheSheetAndRemoved() {
        open()
        ui.onNode(hasContentDescription("Повтор") and hasClickAction()).performClick()
        ui.onNodeWithText("Неделя").performClick()
        // The count field is the editable node that is not the title.
        ui.onNode(hasSetTextAction() and !androidx.compose.ui.test.hasText("Dentist")).performTextInput("2")
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.recurrence.period == SheetItem.Week && it.recurrence.count == 2 }
        // The series must have produced future rows before the repeat is removed.
        waitFor { runBlocking { app.dao.getFutureOccurrences("p", "p", 0) }.isNotEmpty() }
        remove("Повтор")
        // Removing a repeat asks for confirmation first.
        ui.onNodeWithText("Убрать повтор").performClick()
        saved { it.recurrence.period == null }
    }

    @Test fun categoryIsChosenCreatedAndRemoved() {
        open()
        ui.onNodeWithText("Health").performClick()
        ui.onNodeWithText("Work").performClick()
        // Choosing Work stores its id, c2, as the description.
        saved { it.description == "c2" }
        ui.onNodeWithText("Work").performClick()
        ui.onNodeWithText("Новая категория").performClick()
        ui.onNode(hasSetTextAction() and !androidx.compose.ui.test.hasText("Dentist")).performTextInput("Home")
        ui.onNodeWithText("Создать «Home»").performClick()
        ui.onNodeWithText("Сохранить").performClick()
        // The new category's id is generated, so the check only rules out null and the two known
        // ids.
        saved { it.description !in listOf(null, "c1", "c2") }
        remove("Категория")
        saved { it.description == null }
    }

    @Test fun noteIsEditedAndDeleted() {
        open()
        ui.onNodeWithContentDescription("Изменить заметку").performClick()
        // Idling lets the dialog's editor attach, so editors().last() below is the dialog's web
        // view and not the note row's.
        ui.waitForIdle()
        // The rich editor reports typed text through its page's callback URL.
        @Suppress("DEPRECATION")
        editors().last().let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, "re-callback://Bring%20the%20card") }
        // Saving the dialog stores the decoded callback text, Bring%20the%20card becoming Bring
        // the card.
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.notes == "Bring the card" }
        ui.waitForIdle()
        // Once the dialog is closed only the note row's editor remains, and it shows the new text
        // as its HTML.
        assertEquals("Bring the card", (editors().single() as jp.wasabeef.richeditor.RichEditor).html)
        remove("Заметка")
        ui.onNodeWithText("Удалить").performClick()
        saved { it.notes == null }
    }

    /** The editors' web views in every window (the note row's, and the dialog's while it is open). */
    private fun editors(): List<WebView> {
        val editors = ArrayList<WebView>()
        fun collect(view: android.view.View) {
            if (view is WebView) editors += view
            // Walks depth-first through each window in order, so the editor of a window opened
            // later, such as the dialog's, comes last.
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        scenario.onActivity {
            // WindowManagerGlobal's private mViews list holds the root view of every window,
            // dialogs included, which activity.window alone would not reach.
            Class.forName("android.view.WindowManagerGlobal").run {
                @Suppress("UNCHECKED_CAST")
                (getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) as List<android.view.View>).forEach(::collect)
            }
        }
        return editors
    }

    @Test fun repeatIsOfferedOnceTheItemHasADate() {
        // DueDate() gives an item with no date, so at first the repeat button does not exist.
        open(item.copy(item = DueDate()))
        val repeat = hasContentDescription("Повтор") and hasClickAction()
        ui.onNode(repeat).assertDoesNotExist()
        ui.onNode(hasContentDescription("Дата") and hasClickAction()).performClick()
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.item.date != null }
        ui.onNode(repeat).performClick()
        ui.onNodeWithText("День").performClick()
        ui.onNode(hasSetTextAction() and !androidx.compose.ui.test.hasText("Dentist")).performTextInput("1")
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.recurrence.period == SheetItem.Day }
        // Editing the title afterwards must keep the repetition that was just set.
        ui.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("Dentist")).performTextReplacement("Dentist at 10")
        saved { it.title == "Dentist at 10" && it.recurrence.period == SheetItem.Day }
    }

    @Test fun repeatEditKeepsTheReminderChoice() {
        // The fourth Repetition argument is the reminder choice, checked below as completed.
        open(item.copy(recurrence = Repetition("p", 1, SheetItem.Week, true)))
        // The repeat row's label reads count/period.
        ui.onNodeWithText("1/Неделя").performClick()
        ui.onNodeWithText("Неделя").performClick()
        ui.onNode(hasSetTextAction() and !androidx.compose.ui.test.hasText("Dentist")).performTextReplacement("3")
        ui.onNodeWithText("Сохранить").performClick()
        saved { it.recurrence.count == 3 && it.recurrence.completed }
    }

    @Test fun deletingEarlierOccurrencesMarksThemDeleted() {
        // An earlier occurrence e of series s1, two weeks before day, stored before the screen
        // opens.
        runBlocking { app.repo.saveItem(item.copy(id = "e", recurrence = Repetition("s1", 2, SheetItem.Week), item = DueDate(day.minusWeeks(2)))) }
        open(item.copy(recurrence = Repetition("s1", 2, SheetItem.Week)))
        remove("Повтор")
        ui.onNodeWithText("Удалить прошлые").performClick()
        // Only the earlier occurrence is marked deleted (status 2), while the opened item stays
        // open (status 0).
        waitFor { stored("e").status == 2 }
        assertEquals(0, stored().status)
    }
}
