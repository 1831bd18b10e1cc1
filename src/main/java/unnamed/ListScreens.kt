package unnamed

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.launch

/** The item list: the search bar and item types, adding an item, the current page of items. */
class ItemsContent(
	val viewModel: ItemsViewModel, val actions: Actions, val dispatcher: Dispatcher, val loader: ItemsLoader,
	val preferences: UserPreferencesRepository, val states: ItemsStateFactory, val navigator: vV, val context: Context,
	val editor: ItemsViewModel2, val categories: Provider, val analytics: Analytics, val authRepository: AuthRepository,
) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) {
		val items by viewModel.itemsState.collectAsState()
		val status by viewModel.syncStatus.collectAsState()
		val query by viewModel.searchQuery.collectAsState()
		val input by viewModel.inputState.collectAsState()
		val scope = rememberCoroutineScope()
		LaunchedEffect(status, query) {
			analytics.screen("Items")
			loader.load(1)
		}
		Column(Modifier.fillMaxWidth()) {
			Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
				InputField(null, input.text, { viewModel.inputState.value = androidx.compose.ui.text.input.TextFieldValue(it) }, { Text("Новая задача") },
					tag = "new_item")
				SecondaryButton({
					val title = input.text.trim()
					if (title.isNotEmpty()) scope.launch {
						viewModel.findItem(title)?.let { viewModel.inputState.value = androidx.compose.ui.text.input.TextFieldValue("") }
						loader.load(1)
					}
				}, "Добавить", eT.a)
			}
			if (items.isEmpty()) EmptyPlaceholder()
			LazyColumn(state = viewModel.listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
				items(items, key = { it.id }) { item ->
					Row(Modifier.fillMaxWidth().clickable { states.open(item) }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
						Column(Modifier.clickable { actions.toggle(item).invokeOnCompletion { scope.launch { loader.load() } } }) { ItemIcon(item, "items") }
						Column(Modifier.padding(start = 8.dp)) {
							Text(item.title)
							item.item.date?.let { Text(it.formatRelativeDay()) }
						}
					}
				}
			}
		}
	}
}

/** One item's properties (the current item of the list). */
class ItemPropsContent(
	val itemRepository: ItemsRepository, val viewModel: ItemsViewModel, val dispatcher: Dispatcher, val states: ItemsStateFactory,
	val context: Context, val categories: Provider, val navigator: vV,
) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) {
		val item = viewModel.getActiveItem() ?: return
		Text(item.title)
	}
}
