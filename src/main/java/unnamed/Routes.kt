/*
 * Holds the navigation and list plumbing that the screens share. Navigator wraps the
 * NavHostController, and Dispatcher queues snackbar messages and routes view-model events.
 * ItemsLoader and Actions read and write items through ItemsViewModel's repository and state
 * holders, and ItemsStateFactory sets the current item before navigating. Route turns a Kotlin
 * composable into the content value a route registration expects.
 */
package unnamed

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** What a deep link asks MainActivity to open. */
enum class DeepLinkAction { Registration, PasswordChange, ItemProps }

/** The values a deep link carries. */
class DeepLinkParams {
    var verificationId: String = ""
    var itemId: String? = null
}

/** The navigator the routes share (NavHostController). */
class Navigator(@JvmField val controller: NavHostController) {
    /**
     * launchSingleTop keeps a second copy of a route off the stack when that route is already on
     * top.
     */
    fun navigate(route: String) = controller.navigate(route) { launchSingleTop = true }
    /**
     * Returns false when there was nothing to pop.
     */
    fun back() = controller.popBackStack()
}

object NavGraphBuilderExtensions {
    @JvmStatic fun composable(graph: NavGraphBuilder, route: String, content: ComposableBlock) = ComposeInterop.composable(graph, route, content.real)
}

/** Key under which a deep link's verification id reaches its route. */
const val VERIFICATION_ID = "verification_id"

/** Shows messages on the screens' snackbar, one after another; view models' events reach it through an [EventHandler]. */
class Dispatcher(val snackbar: SnackbarHostState, val scope: CoroutineScope, val controller: NavHostController) {
    /**
     * With unlimited capacity, trySend in show never fails for lack of room and never waits.
     */
    private val messages = Channel<String>(Channel.UNLIMITED)

    init {
        // showSnackbar suspends until the snackbar is dismissed, so messages appear one at a time
        // in the order they were sent; the loop ends with scope.
        scope.launch { for (message in messages) snackbar.showSnackbar(message) }
    }

    fun show(message: String) {
        messages.trySend(message)
    }

    /** Handles [viewModel]'s events until the caller is cancelled; [kind] 2 navigates to the routes of text events. */
    suspend fun collect(viewModel: BaseViewModel, context: android.content.Context, kind: Int): Nothing =
        viewModel.events.collect(EventHandler(Handler(controller, messages, scope), context, messages, kind))
}

/** The item actions of the list. */
class Actions(val viewModel: ItemsViewModel) {
    /** Marks the item done, or open again. */
    fun toggle(item: ListItem) = viewModel.modelScope.launch {
        // Status 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
        viewModel.itemsRepository.updateItem(item.copy(status = if (item.status == 1) 0 else 1))
    }
}

/** Screen views, written to the log. */
class Analytics {
    fun screen(name: String) = Log.i("Analytics", "screen $name")
}

/** Loads the list's pages (kind 13): the items of the current filter, [ItemsViewModel.pageSize] more per page. */
class ItemsLoader(val viewModel: ItemsViewModel, val preferences: UserPreferencesRepository, val navigator: Navigator, val kind: Int) {
    /** The list's loads run one after another, in the order they were started. */
    private val mutex = Mutex()

    /**
     * By default pages is the page count already shown, so a plain load refreshes the same amount.
     * With pageIndexState at 2 and pageSize 20, it shows the first 60 items and leaves the index
     * at 2, while load(4) grows the list to 80.
     */
    suspend fun load(pages: Int = viewModel.pageIndexState.value + 1) = mutex.withLock {
        // Takes a single snapshot of the settings for this load rather than following later
        // changes.
        val prefs = preferences.preferences.first()
        val items = viewModel.itemsRepository.getItems(viewModel.syncStatus.value, prefs.showCompleted, prefs.hasItems, viewModel.searchQuery.value)
        viewModel.pageIndexState.value = pages - 1
        viewModel.itemsState.value = items.take(pages * viewModel.pageSize)
    }
}

/** What the list and the item screen share (kind 28): opening an item makes it the current one. */
class ItemsStateFactory(val kind: Int, val navigator: Navigator, val viewModel: ItemsViewModel) {
    fun open(item: ListItem) {
        // The current item is set before navigating, so the item screen finds it on its first
        // composition.
        viewModel.currentItemState.value = item
        navigator.navigate("ItemProps")
    }
}

/** A route's content written as a Kotlin composable. */
abstract class Route : RouteContent {
    /**
     * The navigation's AnimatedContentScope is ignored; only the back stack entry reaches Content.
     */
    override val content: Any = @Composable { _: AnimatedContentScope, entry: NavBackStackEntry -> Content(entry) }

    @Composable abstract fun Content(entry: NavBackStackEntry)
}
