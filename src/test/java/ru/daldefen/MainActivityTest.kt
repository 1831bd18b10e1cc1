/*
 * Drives MainActivity end to end under Robolectric: each test launches it through launch,
 * optionally with an intent, then finds Compose nodes by text, tag or content description and
 * clicks, types or waits on them. AppRule supplies the application, its container and
 * repositories. Tests seed these before launch or read them afterwards to check what the UI wrote.
 * The compose rule is empty because ActivityScenario, not the rule, creates the activity, so nodes
 * can be queried only after launch. Some tests reach into the activity's itemsViewModel through
 * onActivity to read state the screen doesn't show as text.
 */
package ru.daldefen

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppRule
import unnamed.DueDate
import unnamed.ItemType
import unnamed.ListItem
import unnamed.getById
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val app = AppRule()
    @get:Rule val ui = createEmptyComposeRule()

    /**
     * Points the given intent at MainActivity, so a caller supplies only action, type, extras or
     * data; the default empty Intent is a plain start. waitForIdle lets the first composition
     * settle before any node is looked up.
     */
    private fun launch(intent: Intent = Intent()): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent.setClass(app.app, MainActivity::class.java)).also { ui.waitForIdle() }

    /**
     * An ACTION_VIEW intent carrying a deep link, as the activity gets when a link is opened.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    /**
     * Checks at once, with no waiting, so use it only for text that is already on screen;
     * waitShown covers text that loads asynchronously.
     */
    private fun shows(text: String) = ui.onNodeWithText(text).assertExists()

    @Test fun startShowsHomeAndItsRoutes() {
        launch()
        shows("Задачи и напоминания")
        // Each pair is a home button and the title of the screen it opens; Back returns to home
        // before the next pair is tried.
        for ((button, title) in listOf("Войти" to "Вход", "Регистрация" to "Регистрация", "Настройки" to "Настройки")) {
            ui.onNodeWithText(button).performClick()
            ui.onNodeWithText(title).assertExists()
            androidx.test.espresso.Espresso.pressBack()
        }
        ui.onNodeWithText("Настройки").performClick()
        ui.onNodeWithText("Обратная связь").performClick()
        shows("Отправить")
        // Two Back presses, one leaving the feedback screen and one leaving Настройки, so that
        // Регистрация is clicked on the home screen.
        androidx.test.espresso.Espresso.pressBack()
        androidx.test.espresso.Espresso.pressBack()
        ui.onNodeWithText("Регистрация").performClick()
        ui.onNodeWithTag("E-mail").performTextInput("new@user.ru")
        ui.onNodeWithTag("Пароль").performTextInput("secret1")
        ui.onNodeWithText("Зарегистрироваться").performClick()
        shows("Подтвердите почту")
    }

    /**
     * The shared text/plain intent becomes a list item that is written asynchronously, so the test
     * polls for up to five seconds instead of asserting at once.
     */
    @Test fun sharedTextBecomesAnItemInTheList() {
        launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk"))
        ui.onNodeWithText("Мои задачи").performClick()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Buy milk").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun registrationAndPasswordLinksOpenTheirScreens() {
        // The auth repository appends every link it sends to sentLinks. The test opens the latest
        // one each time, so the confirmation link is used before requestPasswordChange adds the
        // password link.
        val repo = app.container.authRepository
        repo.signUp("a@b.c", "secret1")
        launch(link(repo.sentLinks.last()))
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Почта подтверждена").fetchSemanticsNodes().isNotEmpty() }
        repo.requestPasswordChange("a@b.c")
        launch(link(repo.sentLinks.last()))
        ui.onNodeWithTag("Новый пароль").performTextInput("secret2")
        ui.onNodeWithText("Сменить пароль").performClick()
        shows("Пароль изменён")
        // Signing in with the new password checks that the change reached the repository, not only
        // the screen.
        assertEquals(true, repo.signIn("a@b.c", "secret2"))
    }

    @Test fun newAndOverdueLinksChangeTheFilter() {
        // The onActivity calls run in order on the main thread, so each check sees the previous
        // step. The overdue link sets ItemType.Task, and handleIntent on the running activity
        // switches it to ItemType.New without a new launch.
        launch(link("app://overdue")).onActivity { assertEquals(ItemType.Task, it.itemsViewModel.syncStatus.value) }
            .onActivity { it.handleIntent(link("app://new")) }
            .onActivity { assertEquals(ItemType.New, it.itemsViewModel.syncStatus.value) }
    }

    /**
     * Polls up to five seconds until at least one node shows the text; used where the list loads
     * from the repository after launch.
     */
    private fun waitShown(text: String) = ui.waitUntil(5_000) { ui.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun tappingTheChosenTypeAgainShowsAllItems() {
        // The items are stored before launch so the list reads them on its first load. Only one
        // has a due date, so the Дата filter hides the other.
        runBlocking {
            app.repo.saveItem(ListItem(id = "d", title = "Dated", item = DueDate(LocalDateTime.now().plusDays(1))))
            app.repo.saveItem(ListItem(id = "u", title = "Undated"))
        }
        launch()
        ui.onNodeWithText("Мои задачи").performClick()
        waitShown("Undated")
        ui.onNodeWithText("Дата").performClick()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Undated").fetchSemanticsNodes().isEmpty() }
        // Tapping the chosen chip a second time clears the filter, so the undated item comes back.
        ui.onNodeWithText("Дата").performClick()
        waitShown("Undated")
    }

    @Test fun scrollingToTheEndLoadsTheNextPage() {
        val day = LocalDateTime.now().plusDays(1)
        // The 45 dated items run one hour apart from tomorrow, and the shared Купить молоко item
        // has no date, so the test has to scroll the list until that item turns up.
        runBlocking { for (i in 1..45) app.repo.saveItem(ListItem(id = "i$i", title = "Пункт $i", item = DueDate(day.plusHours(i.toLong())))) }
        val scenario = launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Купить молоко"))
        ui.onNodeWithText("Мои задачи").performClick()
        waitShown("Пункт 1")
        // Each poll reads lastIndex from the current itemsState and scrolls there. The scroll
        // loads more items between polls until the shared item is present; the final check
        // confirms the 45th dated item was loaded on the way.
        ui.waitUntil(10_000) {
            var last = 0
            scenario.onActivity { last = it.itemsViewModel.itemsState.value.lastIndex }
            // The matcher selects the scrollable list: the node with a scroll-to-index action and
            // a vertical scroll range.
            ui.onNode(hasScrollToIndexAction() and keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToIndex(last)
            ui.onAllNodesWithText("Купить молоко").fetchSemanticsNodes().isNotEmpty()
        }
        shows("Пункт 45")
    }

    @Test fun shownDoneItemStaysInTheListAndReopens() {
        runBlocking { app.repo.saveItem(ListItem(id = "t", title = "Task")) }
        val scenario = launch()
        ui.onNodeWithText("Настройки").performClick()
        ui.onNodeWithText("Показывать выполненные").performClick()
        // Waits until the preference is stored, so the list is built with showCompleted already
        // on.
        waitFor { runBlocking { app.container.userPreferencesRepository.preferences.first().showCompleted } }
        androidx.test.espresso.Espresso.pressBack()
        ui.onNodeWithText("Мои задачи").performClick()
        waitShown("Task")
        ui.onNodeWithContentDescription("Статус").performClick()
        // The click must first reach the database and then the first item of the view model's
        // state. Only then does the second click act on the row with its new status.
        waitFor { runBlocking { app.dao.getById("t")!!.status } == 1 }
        waitFor { var shown: Int? = null; scenario.onActivity { shown = it.itemsViewModel.itemsState.value.firstOrNull()?.status }; shown == 1 }
        ui.onNodeWithContentDescription("Статус").performClick()
        // Toggling back restores status 0, and the task is still listed both times.
        waitFor { runBlocking { app.dao.getById("t")!!.status } == 0 }
        shows("Task")
    }

    @Test fun pinLockShowsLockScreenThenCheckPin() {
        // A stored PIN makes the app start on the lock screen; a wrong PIN shows an error and the
        // right one opens home.
        runBlocking { app.container.userPreferencesRepository.setPin("1234") }
        launch()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Приложение заблокировано").fetchSemanticsNodes().isNotEmpty() }
        ui.onNodeWithTag("PIN").performTextInput("0000")
        ui.onNodeWithText("Разблокировать").performClick()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Неверный PIN").fetchSemanticsNodes().isNotEmpty() }
        ui.onNodeWithTag("PIN").performTextInput("1234")
        ui.onNodeWithText("Разблокировать").performClick()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Задачи и напоминания").fetchSemanticsNodes().isNotEmpty() }
    }
}
