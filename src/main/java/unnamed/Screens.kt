/*
 * Draws the app's Compose screens. Each Route subclass picks its layout from kind and wires its
 * buttons to Navigator routes or AuthRepository calls, keeping typed input and result messages in
 * remembered state. ScreenColumn, Field and ToggleRow give the screens a shared layout. Settings
 * reads the user preferences repository from the application's container and writes filter and PIN
 * changes on a coroutine scope tied to the composition.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.launch

/* The screens of the routes AppNavGraph names, written plainly. */

@Composable fun ScreenColumn(title: String, content: @Composable () -> Unit) {
	Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
		Text(title, style = MaterialTheme.typography.headlineSmall)
		content()
	}
}

/**
 * The label doubles as the field's tag, and password fields mask their input.
 */
@Composable fun Field(label: String, value: String, password: Boolean = false, onChange: (String) -> Unit) =
	InputField({ Text(label) }, value, onChange, null, tag = label,
		visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None)

/** A labelled switch; the whole row toggles it. */
@Composable fun ToggleRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
	Row(Modifier.fillMaxWidth().toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
		Text(label, Modifier.weight(1f))
		// The switch has no handler of its own, so each click is handled once, by the row's
		// toggleable.
		Switch(checked, null)
	}

/** The start screen (kind 3): the list, signing in or up, settings. */
class HomeContent(val kind: Int, val navigator: Navigator) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) = ScreenColumn("Задачи и напоминания") {
		PrimaryButton({ navigator.navigate("Items") }, "Мои задачи", Modifier)
		SecondaryButton({ navigator.navigate("SignIn") }, "Войти", Modifier)
		SecondaryButton({ navigator.navigate("SignUp") }, "Регистрация", Modifier)
		SecondaryButton({ navigator.navigate("Settings") }, "Настройки", Modifier)
	}
}

/** The account screens: kind 0 sign in, 1 feedback, 2 sign up, 3 after sign-up (the e-mail to verify). */
class AuthScreenContent(val navigator: Navigator, val authRepository: AuthRepository, val kind: Int) : Route() {
	/**
	 * Input and messages are remembered per composition, so they survive recomposition but start
	 * empty whenever the screen is composed anew.
	 */
	@Composable override fun Content(entry: NavBackStackEntry) {
		var email by remember { mutableStateOf("") }
		var password by remember { mutableStateOf("") }
		var message by remember { mutableStateOf("") }
		when (kind) {
			0 -> ScreenColumn("Вход") {
				Field("E-mail", email) { email = it }
				Field("Пароль", password, true) { password = it }
				PrimaryButton({
					// signIn runs inside the click handler; only a true result moves on to the
					// list, and otherwise an error line appears below.
					if (authRepository.signIn(email, password)) navigator.navigate("Items") else message = "Неверный e-mail или пароль"
				}, "Войти", Modifier)
				SecondaryButton({
					// Uses the typed e-mail, and the message tells whether a change link was sent.
					message = if (authRepository.requestPasswordChange(email)) "Ссылка для смены пароля отправлена" else "Нет такого пользователя"
				}, "Забыли пароль?", Modifier)
				Text(message)
			}
			1 -> ScreenColumn("Обратная связь") {
				// The feedback screen reuses the email state to hold the message text.
				Field("Сообщение", email) { email = it }
				PrimaryButton({ message = if (authRepository.sendFeedback(email)) "Спасибо за отзыв" else "Напишите сообщение" }, "Отправить", Modifier)
				Text(message)
			}
			2 -> ScreenColumn("Регистрация") {
				Field("E-mail", email) { email = it }
				Field("Пароль", password, true) { password = it }
				PrimaryButton({
					if (authRepository.signUp(email, password)) navigator.navigate("EmailVerified") else message = "Не удалось зарегистрироваться"
				}, "Зарегистрироваться", Modifier)
				Text(message)
			}
			else -> ScreenColumn("Подтвердите почту") {
				Text("Мы отправили ссылку: откройте её, чтобы подтвердить почту")
				PrimaryButton({ navigator.navigate("Items") }, "Мои задачи", Modifier)
			}
		}
	}
}

/** The screens a mailed link opens with its verification id: kind 0 password change, 1 registration. */
class AuthFlowContent(val authRepository: AuthRepository, val itemRepository: ItemsRepository, val kind: Int) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) {
		// A missing id becomes an empty string, which is still passed to the repository.
		val verificationId = entry.savedStateHandle.get<String>(VERIFICATION_ID).orEmpty()
		var message by remember { mutableStateOf("") }
		if (kind == 0) ScreenColumn("Смена пароля") {
			var password by remember { mutableStateOf("") }
			Field("Новый пароль", password, true) { password = it }
			PrimaryButton({
				message = if (authRepository.changePassword(verificationId, password)) "Пароль изменён" else "Ссылка недействительна"
			}, "Сменить пароль", Modifier)
			Text(message)
		} else ScreenColumn("Подтверждение регистрации") {
			// Because the effect is keyed on the id, the check runs once when the screen appears
			// and again only if the id changes, not on every recomposition. The text stays empty
			// until the check returns.
			LaunchedEffect(verificationId) {
				message = if (authRepository.verify(verificationId)) "Почта подтверждена" else "Ссылка недействительна"
			}
			Text(message)
		}
	}
}

/** Settings: the account, feedback, the list filters and the PIN that locks the app. */
class SettingsContent(val navigator: Navigator, val dispatcher: Dispatcher, val authRepository: AuthRepository) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) = ScreenColumn("Настройки") {
		val session by authRepository.session.collectAsState()
		// The application object must implement ContainerProvider, or the cast throws
		// ClassCastException.
		val preferences = (LocalContext.current.applicationContext as ContainerProvider).container.userPreferencesRepository
		val scope = rememberCoroutineScope()
		var pin by remember { mutableStateOf("") }
		Text(session?.email ?: "Без входа")
		// With no session, or no e-mail in it, a sign-in button is shown; otherwise a sign-out
		// button is shown.
		if (session?.email == null) SecondaryButton({ navigator.navigate("SignIn") }, "Войти", Modifier)
		else SecondaryButton({ authRepository.signOut() }, "Выйти", Modifier)
		SecondaryButton({ navigator.navigate("Feedback") }, "Обратная связь", Modifier)
		// The value starts as null, so both switches show off until the first settings value
		// arrives.
		val list by preferences.preferences.collectAsState(null)
		// Each change is written on the composition's scope, and the switch then follows the
		// stored value as the flow emits it.
		ToggleRow("Показывать выполненные", list?.showCompleted == true) { scope.launch { preferences.setShowCompleted(it) } }
		ToggleRow("Только с напоминанием", list?.hasItems == true) { scope.launch { preferences.setOnlyWithReminder(it) } }
		Field("PIN", pin, true) { pin = it }
		PrimaryButton({
			// An empty PIN removes the stored one, which matches the removed-PIN message shown
			// next.
			scope.launch { preferences.setPin(pin) }
			dispatcher.show(if (pin.isEmpty()) "PIN снят" else "PIN сохранён")
		}, "Сохранить PIN", Modifier)
	}
}
