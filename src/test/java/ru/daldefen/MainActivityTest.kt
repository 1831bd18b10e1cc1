package ru.daldefen

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppRule
import unnamed.ItemType

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val app = AppRule()
    @get:Rule val ui = createEmptyComposeRule()

    private fun launch(intent: Intent = Intent()): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent.setClass(app.app, MainActivity::class.java)).also { ui.waitForIdle() }

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    private fun shows(text: String) = ui.onNodeWithText(text).assertExists()

    @Test fun startShowsHomeAndItsRoutes() {
        launch()
        shows("Задачи и напоминания")
        for ((button, title) in listOf("Войти" to "Вход", "Регистрация" to "Регистрация", "Настройки" to "Настройки")) {
            ui.onNodeWithText(button).performClick()
            ui.onNodeWithText(title).assertExists()
            androidx.test.espresso.Espresso.pressBack()
        }
        ui.onNodeWithText("Настройки").performClick()
        ui.onNodeWithText("Обратная связь").performClick()
        shows("Отправить")
        androidx.test.espresso.Espresso.pressBack()
        androidx.test.espresso.Espresso.pressBack()
        ui.onNodeWithText("Регистрация").performClick()
        ui.onNodeWithTag("E-mail").performTextInput("new@user.ru")
        ui.onNodeWithTag("Пароль").performTextInput("secret1")
        ui.onNodeWithText("Зарегистрироваться").performClick()
        shows("Подтвердите почту")
    }

    @Test fun sharedTextBecomesAnItemInTheList() {
        launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk"))
        ui.onNodeWithText("Мои задачи").performClick()
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Buy milk").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun registrationAndPasswordLinksOpenTheirScreens() {
        val repo = app.container.authRepository
        repo.signUp("a@b.c", "secret1")
        launch(link(repo.sentLinks.last()))
        ui.waitUntil(5_000) { ui.onAllNodesWithText("Почта подтверждена").fetchSemanticsNodes().isNotEmpty() }
        repo.requestPasswordChange("a@b.c")
        launch(link(repo.sentLinks.last()))
        ui.onNodeWithTag("Новый пароль").performTextInput("secret2")
        ui.onNodeWithText("Сменить пароль").performClick()
        shows("Пароль изменён")
        assertEquals(true, repo.signIn("a@b.c", "secret2"))
    }

    @Test fun newAndOverdueLinksChangeTheFilter() {
        launch(link("app://overdue")).onActivity { assertEquals(ItemType.Task, it.itemsViewModel.syncStatus.value) }
            .onActivity { it.handleIntent(link("app://new")) }
            .onActivity { assertEquals(ItemType.New, it.itemsViewModel.syncStatus.value) }
    }

    @Test fun pinLockShowsLockScreenThenCheckPin() {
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
