/*
 * Supplies the view-model layer. BaseViewModel publishes one-shot Events on a buffered flow, the
 * repositories wrap the sync repository and the DAOs, and small adapters let Java view models
 * build factories, launch coroutines and set navigation options. Items are filtered and ordered in
 * memory after a full DAO read, and categories are cached in a StateFlow that addCategory
 * refreshes. Editor saves run through SaveTask, which keeps savedItem and the editor's state flow
 * in step. The PIN lock lives in a Compose-observable StateHolder.
 */
package unnamed

import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.daldefen.Application0600

/** What a view model tells its screen: a message (text or string resource) or, on a navigating screen, a route. */
sealed interface Event
class TextEvent(val text: String) : Event
class ResourceEvent(@StringRes val resId: Int) : Event
class StringEvent(val message: String) : Event

open class BaseViewModel : ViewModel() {
    /**
     * With no replay, events emitted while nobody collects are dropped. The extra buffer lets
     * tryEmit succeed without suspending while up to 16 events wait for slow collectors. When that
     * buffer is full, tryEmit returns false, and send ignores the result, so the event is lost.
     */
    private val eventsFlow = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    val events: SharedFlow<Event> get() = eventsFlow

    fun send(event: Event) {
        eventsFlow.tryEmit(event)
    }

    fun showMessage(error: Throwable, @StringRes resId: Int) {
        // Logs under the subclass's simple name and then sends only the resource id; the
        // throwable's message never reaches the screen.
        Log.e(javaClass.simpleName, "failed", error)
        send(ResourceEvent(resId))
    }
}

val ViewModel.modelScope: CoroutineScope get() = viewModelScope

fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit) = launch(block = block)

/** Result of an insert. */
sealed interface LoadResult
class LoadSuccess(val data: ListItem) : LoadResult
class LoadFailure(val error: Throwable) : LoadResult

/** The item list and the edits behind the screens, on the sync repository. */
class ItemsRepository(private val syncRepository: SyncRepository, private val itemDao: ItemDao) {
    /**
     * Items that are not deleted, for one tab: New shows every item, the other tabs the items that have
     * that property (Task a date, Reminder a reminder, Note a note, Category a category, Repetition a
     * series). Open items only unless [showCompleted]; only items with a reminder when [onlyWithReminder];
     * [query] matches the title or the note. Dated items come first, by date.
     */
    suspend fun getItems(status: ItemType, showCompleted: Boolean, onlyWithReminder: Boolean, query: String): List<ListItem> =
        itemDao.getAll().map(ItemMapper::toListItem).filter { item ->
            (showCompleted || item.status == 0) &&
                (!onlyWithReminder || item.base.date != null) &&
                (query.isBlank() || item.title.contains(query.trim(), true) || item.notes.orEmpty().contains(query.trim(), true)) &&
                when (status) {
                    // Every DAO row is mapped and tested in memory on each call. The query is
                    // trimmed and compared without regard to case, and a blank query matches every
                    // item.
                    ItemType.New -> true
                    ItemType.Task -> item.item.date != null
                    // The Reminder tab tests base.date, the same field onlyWithReminder tests,
                    // while the Task tab tests item.date.
                    ItemType.Reminder -> item.base.date != null
                    ItemType.Note -> item.notes != null
                    ItemType.Category -> item.description != null
                    // The result is sorted by item.date ascending with undated items last; for
                    // example, dates 5th, none and 2nd come out as 2nd, 5th, none. sortedWith is
                    // stable, so items with equal dates keep the DAO's order.
                    ItemType.Repetition -> item.recurrence.seriesId != null
                }
        }.sortedWith(compareBy(nullsLast()) { it.item.date })

    /**
     * Any Exception from saving becomes a LoadFailure, so callers branch on the result instead of
     * catching. LoadSuccess carries the caller's own item, not a value read back.
     */
    suspend fun insertItem(item: ListItem): LoadResult = try {
        syncRepository.saveItem(item)
        LoadSuccess(item)
    } catch (e: Exception) {
        LoadFailure(e)
    }

    suspend fun getItem(id: String) = syncRepository.getItemById(id)

    /** Saves an edited item with its series rules. */
    suspend fun updateItem(item: ListItem) = syncRepository.syncItem(item)

    /**
     * Deleting is a status change to 2 pushed through syncItem, not a row removal. getItems keeps
     * it out of the list unless showCompleted is set.
     */
    suspend fun deleteItem(item: ListItem) = syncRepository.syncItem(item.copy(status = 2))

    suspend fun deleteBefore(seriesId: String, time: java.time.LocalDateTime) = syncRepository.deleteBefore(seriesId, time)
}

class CategoriesRepository(private val categoryDao: CategoryDao) {
    /**
     * null means not loaded yet; after the first load the flow holds the last list read from the
     * DAO.
     */
    private val state = MutableStateFlow<List<Category>?>(null)

    /** The categories, loaded on first use and kept up to date by [addCategory]. */
    suspend fun categories(): StateFlow<List<Category>?> {
        // compareAndSet keeps a list that addCategory set in the meantime from being replaced by
        // this older read.
        if (state.value == null) state.compareAndSet(null, categoryDao.getAll())
        return state
    }

    suspend fun addCategory(name: String, color: String?): Category {
        val category = Category(IdGenerator.newId(), name, color)
        categoryDao.insert(category)
        // Re-reads the whole table instead of appending, so the flow carries the DAO's order and
        // any rows inserted elsewhere.
        state.value = categoryDao.getAll()
        return category
    }
}

/** The lock state of the app: see [StateHolder]. */
data class SessionUiState(val isLocked: Boolean = false, val sessionActive: Boolean = false, val misswrite: Boolean = false)

/**
 * The PIN lock. The app starts locked when a PIN is set; the right PIN unlocks it and starts a
 * session, a wrong one marks a miswrite (the screen then asks again). Without a PIN it never locks.
 */
class StateHolder(val kind: Int, val viewModel: ItemsViewModel) {
    /**
     * A Compose state, so screens that read it recompose whenever the lock state changes.
     */
    var state by mutableStateOf(SessionUiState())

    init {
        viewModel.modelScope.launch {
            // The PIN is read once, when the holder is made, so a PIN set later causes no lock
            // until a new holder is created.
            if (viewModel.userPreferencesRepository.pin.first() != null) state = state.copy(isLocked = true)
        }
    }

    suspend fun unlock(pin: String) {
        // The right PIN replaces the whole state, clearing isLocked and misswrite. A wrong PIN
        // keeps isLocked and sets misswrite, which stays set until the right PIN arrives. With no
        // stored PIN (null), no entered String can match.
        state = if (pin == viewModel.userPreferencesRepository.pin.first()) SessionUiState(sessionActive = true)
        else state.copy(misswrite = true)
    }
}

/** The items screen's state (ItemsUiState): the item type row is hidden while searching. */
data class ItemsUiState(
    @JvmField val hideItemTypes: Boolean, val showSearch: Boolean, val refreshing: Boolean, val selecting: Boolean, val showDrawer: Boolean,
    val showSort: Boolean, val message: String?, val showFilter: Boolean, val showDelete: Boolean, val showSettings: Boolean,
    val selectedId: String?,
)

/** Shows or hides the search field (and with it hides the item type row). */
fun ItemsViewModel.toggleSearch() {
    /**
     * Both flags are derived from the old showSearch, so after the update hideItemTypes always
     * equals the new showSearch.
     */
    detailState.update { it.copy(showSearch = !it.showSearch, hideItemTypes = !it.showSearch) }
    /**
     * This reads the updated value, so closing the search clears the query and the list is no
     * longer filtered.
     */
    if (!detailState.value.showSearch) searchQueryState.value = ""
}

/** Account state of the app (the sign-in server is a stand-in) and the purchase check. */
class AuthViewModel(val authRepository: AuthRepository) : BaseViewModel() {
    /**
     * Asks the billing client on every call; nothing is cached here.
     */
    fun isPro(): Boolean = authRepository.billing.isPurchased(PRO_PRODUCT)

    fun hasActiveSession(): Boolean = authRepository.session.value != null

    companion object {
        const val PRO_PRODUCT = "pro"

        /**
         * The repository comes from the application's container, so the cast throws unless the
         * Application is an Application0600.
         */
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer { AuthViewModel((this[APPLICATION_KEY] as Application0600).appContainer.authRepository) }
        }
    }
}

/** The factory of one view model class, as the Java view models build it. */
interface Factory : ViewModelProvider.Factory
/**
 * Delegates create to the wrapped factory; this class only adds the Factory type that Java code
 * expects.
 */
class ViewModelFactory(private val factory: ViewModelProvider.Factory) : Factory, ViewModelProvider.Factory by factory

class FactoryBuilder(val kind: Int) {
    private val initializers = ArrayList<Pair<KClass<out ViewModel>, (CreationExtras) -> ViewModel>>()

    fun addInitializer(clazz: KClass<out ViewModel>, create: (CreationExtras) -> ViewModel) {
        initializers += clazz to create
    }

    /**
     * Inside the builder lambda, addInitializer resolves to the builder's own method, because the
     * lambda's receiver is the innermost one. The builder runs at once, so each build takes a
     * snapshot of the initializers added so far.
     */
    fun build() = ViewModelFactory(viewModelFactory {
        @Suppress("UNCHECKED_CAST")
        initializers.forEach { (clazz, create) -> addInitializer(clazz as KClass<ViewModel>, create) }
    })
}

/** Builds a view model from the app's container: kind 14 the item editor. */
class ViewModelCreator(val kind: Int) : (CreationExtras) -> ViewModel {
    /**
     * Ignores kind and always builds an ItemEditorViewModel from the container's items repository.
     */
    override fun invoke(extras: CreationExtras): ViewModel =
        ItemEditorViewModel((extras[APPLICATION_KEY] as Application0600).appContainer.itemsRepository)
}

object ClassRefs {
    /**
     * Turns a Java class into the KClass that FactoryBuilder.addInitializer takes.
     */
    @JvmStatic fun of(clazz: Class<out ViewModel>): KClass<out ViewModel> = clazz.kotlin
}

object ViewModelScopes {
    /**
     * Coroutines launched in this scope are cancelled when the view model is cleared.
     */
    @JvmStatic fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

object UiLaunchers {
    /**
     * Starts block at once in the scope's own context and returns its Job.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun launch(scope: CoroutineScope, context: Any?, start: Any?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        scope.launch(block = block)

    /** AlertDialog (BottomSheetContent's repeat info). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun alertDialog(onDismiss: Action, confirmButton: ComposableBlock, modifier: UiModifier?, dismissButton: ComposableBlock?,
                               title: ComposableBlock?, text: ComposableBlock?, shape: Any?, containerColor: Long, iconColor: Long, titleColor: Long,
                               textColor: Long, tonalElevation: Float, properties: Bridged?, composer: Composer, changed: Int, changed1: Int, mask: Int) =
        unnamed.alertDialog(onDismiss, confirmButton, modifier, dismissButton, title, text, properties, composer, mask)
}

/** Function0 implemented through method get; a ClickHandler (ItemPropsScreen hands them to the reminder dialog). */
interface Callback : ClickHandler {
    /**
     * Java implementations supply get, and invoke forwards to it, so the handler returns whatever
     * get returns.
     */
    fun get(): Any?
    override fun invoke(): Any? = get()
}

/**
 * Saves the editor's item: marked processing while the save runs, then the saved item becomes the
 * editor's reference and [onDone] runs.
 */
class SaveTask(val viewModel: ItemEditorViewModel, val item: ListItem, val onDone: Callback, continuation: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    /**
     * updateItem suspends, so other edits can reach uiStateFlow between the first write and the
     * read below.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The processing mark tells the screen that a save is in flight.
        viewModel.uiStateFlow.value = item.copy(isProcessing = true)
        viewModel.itemsRepository.updateItem(item)
        // savedItem is set to the item as it was sent, not to the current state.
        viewModel.savedItem = item
        // Edits made while saving carried the processing mark: they are saved now.
        val current = (viewModel.uiStateFlow.value as ListItem).copy(isProcessing = false)
        viewModel.uiStateFlow.value = current
        // If the state still equals the item just saved, onDone runs now. Otherwise the newer
        // state goes to saveIfChanged together with onDone; for example, a title typed while A was
        // being saved leads to a second save.
        if (current != item) viewModel.saveIfChanged(current, onDone) else onDone.invoke()
    }
}

/** Starts editing [item]: it becomes the saved reference and the edited state. */
fun ItemEditorViewModel.startEditing(item: ListItem) {
    // savedItem is set first, so anything that reacts to the state flow finds the matching
    // reference already in place.
    savedItem = item
    uiStateFlow.value = item
}

/** Where a screen's events go: routes to the navigator, messages to the screen's message channel. */
class Handler(val store: NavHostController, private val messages: SendChannel<String>, val scope: CoroutineScope) {
    /**
     * Suspends while the channel is full, and throws if the channel has been closed.
     */
    suspend fun send(text: String) = messages.send(text)
}

/** Navigation options built from an event: kind 20 goes to the route once, over the current screen. */
class ActionLambda(val kind: Int, val event: Event, val host: Handler) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Only launchSingleTop is set, whatever the event, so navigating to the route already on
        // top reuses that entry instead of stacking a copy.
        options.launchSingleTop = true
    }
}

/**
 * Kotlin treats a one-argument function and an extension function of the same types as
 * interchangeable, so the same object is returned and no wrapper is made.
 */
fun wrap(options: (NavOptionsBuilder) -> Unit): NavOptionsBuilder.() -> Unit = options

/** A bound function reference and its receiver. */
abstract class BoundFunctionReference(val arity: Int, val flags: Int, val owner: Class<*>, @JvmField val receiver: Any?, val name: String,
                                      val signature: String)

/** The categories view model: the category list and creating a category. */
class CategoriesViewModel(val categoriesRepository: CategoriesRepository) : BaseViewModel() {
    /**
     * Starts empty, and a not-yet-loaded (null) repository list is also shown as empty.
     */
    val categories = MutableStateFlow<List<Category>>(emptyList())

    init {
        // The collection lasts as long as viewModelScope, so categories added through addCategory
        // reach this flow.
        viewModelScope.launch { categoriesRepository.categories().collect { categories.value = it.orEmpty() } }
    }

    /** Creates a category named [name] with the hex [color]. */
    suspend fun addCategory(name: String, color: String?): Category = categoriesRepository.addCategory(name, color)

    companion object {
        // The repository is resolved from Application0600's container when the view model is
        // created.
        @JvmField val factory: Factory = ViewModelFactory(viewModelFactory {
            initializer { CategoriesViewModel((this[APPLICATION_KEY] as Application0600).appContainer.categoriesRepository) }
        })
    }

    /** The new category's name as typed in the category sheet. */
    @JvmField val nameInput = UiState("")
    /** The category creation sheet is open. */
    @JvmField val creating = UiState(false)
}
