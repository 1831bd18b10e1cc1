/*
 * Builds the Compose shell of the app: a theme whose primary colour depends on Pro status, two PIN
 * screens that pass the entered PIN to the items view model's state holder, and the navigation
 * host. Navigation takes the repositories from the application container and builds one
 * AppNavGraph per nav controller. It starts the graph's dispatcher collecting, then turns
 * deep-link actions into navigation. The shared linkAction state is cleared after each handled
 * action, so the same link is not handled again when the screen recomposes.
 */
package ru.daldefen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Actions
import unnamed.Analytics
import unnamed.AppNavGraph
import unnamed.ApiResult
import unnamed.DeepLinkAction
import unnamed.DeepLinkParams
import unnamed.Dispatcher
import unnamed.Field
import unnamed.ItemsViewModel
import unnamed.ItemEditorViewModel
import unnamed.PrimaryButton
import unnamed.CategoriesViewModel
import unnamed.ScreenColumn
import unnamed.VERIFICATION_ID
import unnamed.Navigator

/** The app's theme; Pro users get the app's own green accent. */
@Composable
fun RisedDaySheepTheme(isPro: Boolean, content: @Composable () -> Unit) {
    // Only the primary colour varies with Pro status; the rest of the scheme stays at the Material
    // light or dark defaults picked by the system setting.
    val accent = if (isPro) Color(0xFF2E7D32) else Color(0xFF6750A4)
    val scheme = if (isSystemInDarkTheme()) darkColorScheme(primary = accent) else lightColorScheme(primary = accent)
    MaterialTheme(colorScheme = scheme, content = content)
}

/**
 * This is the shared body of the lock and wrong-PIN screens, which differ only in title and hint.
 * The PIN is kept in remembered local state, so it survives recomposition but starts empty each
 * time the screen enters composition.
 */
@Composable
private fun PinScreen(viewModel: ItemsViewModel, title: String, hint: String) = ScreenColumn(title) {
    var pin by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    Text(hint)
    Field("PIN", pin, true) { pin = it }
    // unlock runs in a coroutine from the composition's scope. That scope is cancelled when the
    // screen leaves composition, and this also cancels an unlock that is still running.
    PrimaryButton({ scope.launch { viewModel.stateHolder.unlock(pin) } }, "Разблокировать", Modifier)
}

/** The app is locked: the PIN unlocks it. */
@Composable
fun LockScreen(viewModel: ItemsViewModel) = PinScreen(viewModel, "Приложение заблокировано", "Введите PIN")

/** The PIN was wrong: it is asked again. */
@Composable
fun CheckPin(viewModel: ItemsViewModel) = PinScreen(viewModel, "Неверный PIN", "Попробуйте ещё раз")

/** The app's routes (AppNavGraph) in a NavHost; a deep link's action opens its route. */
@Composable
fun Navigation(viewModel: ItemsViewModel, linkAction: MutableState<DeepLinkAction?>, deepLink: DeepLinkParams) {
    val controller = rememberNavController()
    val context = LocalContext.current
    // The cast requires the application object to be an Application0600; any other application
    // class throws ClassCastException here.
    val container = (context.applicationContext as Application0600).container
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Both view models come from the hosting ViewModelStoreOwner, so they outlive recomposition
    // and are shared with anything else there that asks for the same type.
    val editor: ItemEditorViewModel = viewModel(factory = ItemEditorViewModel.FACTORY)
    val categories: CategoriesViewModel = viewModel(factory = CategoriesViewModel.factory)
    // The graph is keyed on the controller, so the graph, its Navigator and its Dispatcher are
    // rebuilt only when a new controller is created, not on every recomposition.
    val graph = remember(controller) {
        AppNavGraph(viewModel, container.userPreferencesRepository, Navigator(controller), container.authRepository, container.itemsRepository,
            Actions(viewModel), Dispatcher(snackbar, scope, controller), context, editor, categories, Analytics())
    }
    // Keyed on the graph, the dispatcher collection starts once and restarts only when the graph
    // is rebuilt.
    LaunchedEffect(graph) { graph.dispatcher.collect(viewModel, context, 2) }
    Box(Modifier.fillMaxSize()) {
        // The graph object is invoked as the NavGraphBuilder body and registers every route; Home
        // is the first destination.
        NavHost(controller, startDestination = "Home") { graph.invoke(this) }
        SnackbarHost(snackbar, Modifier.padding(16.dp))
    }
    // Reading the value here makes Navigation recompose when a new action is posted, and the
    // action then becomes a key of the effect below.
    val action = linkAction.value
    // The effect restarts whenever the action, item id or verification id changes. A null action
    // returns early and leaves the state as it is.
    LaunchedEffect(action, deepLink.itemId, deepLink.verificationId) {
        when (action) {
            DeepLinkAction.Registration, DeepLinkAction.PasswordChange -> {
                // The enum constant's name is used as the route, so these routes must be named
                // exactly like the constants. The verification id is set after navigate so that it
                // lands on the new back-stack entry, where the destination reads it under
                // VERIFICATION_ID.
                controller.navigate(action.name)
                controller.currentBackStackEntry?.savedStateHandle?.set(VERIFICATION_ID, deepLink.verificationId)
            }
            DeepLinkAction.ItemProps -> {
                val item = container.itemsRepository.getItem(deepLink.itemId.orEmpty())
                // Navigation happens on the main thread, whichever thread the item was read on.
                if (item is ApiResult.Success) withContext(Dispatchers.Main) {
                    // The item is stored in the view model before navigating, so the ItemProps
                    // screen finds it as the current item.
                    viewModel.currentItemState.value = item.data
                    controller.navigate("ItemProps")
                } else snackbar.showSnackbar("Задача не найдена")
            }
            null -> return@LaunchedEffect
        }
        // This line is reached only after a handled action. For example, after Registration the
        // value becomes null, which changes the key, and the restarted effect takes the null
        // branch and stops. If the effect is cancelled during getItem because a key changed, this
        // line is skipped.
        linkAction.value = null
    }
}
