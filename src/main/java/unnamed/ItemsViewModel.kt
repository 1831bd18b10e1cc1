/*
 * Keeps the state of an item list screen in flows tied to viewModelScope. The sync status, two
 * preference flags and the search query are combined into one repository query, and each result
 * resets the page index, publishes the first page and clears the loading flag. Mutable flows are
 * exposed read-only through asStateFlow, and the companion factory builds the model from the
 * application's container.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.daldefen.Application0600

@OptIn(ExperimentalCoroutinesApi::class)
class ItemsViewModel(
    val application: Application0600,
    val itemsRepository: ItemsRepository,
    val categoriesRepository: CategoriesRepository,
    val userPreferencesRepository: UserPreferencesRepository,
    networkMonitor: NetworkMonitor
) : BaseViewModel() {

    companion object {

        /**
         * A default Factory for ViewModel
         */
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The cast throws ClassCastException if the running application is not
                // Application0600.
                val application = this[APPLICATION_KEY] as Application0600
                val container = application.appContainer
                ItemsViewModel(
                    application,
                    container.itemsRepository,
                    container.categoriesRepository,
                    container.userPreferencesRepository,
                    container.networkMonitor
                )
            }
        }
    }

    /**
     * Each collection of the channel flow sends one current snapshot; stateIn uses the same call
     * for its first value and stops upstream five seconds after the last subscriber leaves.
     */
    val networkState = channelFlow { send(networkMonitor.currentState()) }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), networkMonitor.currentState())

    val loadingState = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    val syncStatusState = MutableStateFlow(ItemType.New)
    val syncStatus: StateFlow<ItemType> = syncStatusState.asStateFlow()

    val hasItemsFlow: StateFlow<Boolean> = userPreferencesRepository
        .preferences
        .map { it.showCompleted }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val hasItems: StateFlow<Boolean> = userPreferencesRepository
        .preferences
        .map { it.hasItems }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val searchQueryState = MutableStateFlow("")
    val searchQuery: StateFlow<String> = searchQueryState.asStateFlow()

    val pageSize = 40
    val pageIndexState = MutableStateFlow(0)
    val itemsState = MutableStateFlow(emptyList<ListItem>())

    /**
     * combine re-runs the repository query whenever any of the four state flows changes, passing
     * their latest values in this order.
     */
    val filteredItems: StateFlow<List<ListItem>?> = combine(
        syncStatus,
        hasItemsFlow,
        hasItems,
        searchQuery
    ) { status, showCompleted, hasItemsFlag, query ->
        itemsRepository.getItems(status, showCompleted, hasItemsFlag, query)
    }
        .mapLatest { items ->
            pageIndexState.value = 0
            items
        }
        .mapLatest { items ->
            itemsState.value = items.take(pageSize)
            items
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * This block must stay below filteredItems, because property initializers run in order and
     * above it filteredItems would still be null.
     */
    init {
        viewModelScope.launch {
            // Loading is true only while filteredItems holds its initial null.
            filteredItems.collect { loadingState.value = it == null }
        }
    }

    val selectedItem: StateFlow<String?> = MutableStateFlow<String?>(null).asStateFlow()

    val refreshingState = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()
    val refreshEvents = MutableSharedFlow<Unit>(replay = 0)

    val detailState = MutableStateFlow(
        ItemsUiState(false, false, false, false, false, false, null, false, false, false, null)
    )
    val detail: StateFlow<ItemsUiState> = detailState.asStateFlow()
    @JvmField val stateFlow: StateFlow<ItemsUiState> = detail

    val stateHolder = StateHolder(1, this)

    val currentItemState = mutableStateOf<ListItem?>(null)

    val inputState = MutableStateFlow(TextFieldValue(""))
    val input: StateFlow<TextFieldValue> = inputState.asStateFlow()

    val listState = LazyListState(0, 0)

    /**
     * Inserts a new item with a fresh id and the title, returning the stored item on LoadSuccess;
     * a LoadFailure shows its error with the insert_failed text, and any result other than success
     * returns null.
     */
    suspend fun findItem(title: String): ListItem? {
        val item = ListItem(id = IdGenerator.newId(), title = title)
        val result = itemsRepository.insertItem(item)
        if (result is LoadSuccess) {
            return result.data
        }
        if (result is LoadFailure) {
            // string resource for the failure message
            showMessage(result.error, R.string.insert_failed)
        }
        return null
    }

    fun getActiveItem(): ListItem? {
        return currentItemState.value
    }

    fun setSyncStatus(status: ItemType) {
        syncStatusState.value = status
        // Changing the status already re-queries through filteredItems; the emit to refreshEvents
        // has no replay and reaches only collectors active at that moment.
        viewModelScope.launch {
            refreshEvents.emit(Unit)
        }
    }
}
