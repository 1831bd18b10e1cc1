/*
 * Defines two navigation routes drawn with Compose. ItemsContent collects the items view model's
 * flows and shows the search bar and type filter. It adds a field that creates an item from a
 * title, and a LazyColumn that loads the next page when the user nears the end of a full page.
 * ItemPropsContent shows the active item through ItemPropsScreen, backed by an ItemEditorViewModel
 * started with that item. It opens the repeat sheet, category sheet or note editor when the
 * matching flag is set. OnValue and OnClick adapt lambdas to the handler interfaces the screens
 * take.
 */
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDateTime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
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
	val preferences: UserPreferencesRepository, val states: ItemsStateFactory, val navigator: Navigator, val context: Context,
	val editor: ItemEditorViewModel, val categories: CategoriesViewModel, val analytics: Analytics, val authRepository: AuthRepository,
) : Route() {
	@Composable override fun Content(entry: NavBackStackEntry) {
		val items by viewModel.itemsState.collectAsState()
		val status by viewModel.syncStatus.collectAsState()
		val query by viewModel.searchQuery.collectAsState()
		val input by viewModel.inputState.collectAsState()
		val scope = rememberCoroutineScope()
		// Keyed on status and query, so the screen is recorded and the first page reloads on first
		// composition and whenever the type filter or search text changes.
		LaunchedEffect(status, query) {
			analytics.screen("Items")
			loader.load(1)
		}
		val ui by viewModel.detail.collectAsState()
		// In the search bar's type callback, choosing the type that is already active sets the
		// status back to ItemType.New, so a second tap clears the filter.
		Column(Modifier.fillMaxWidth()) {
			// The search field, or the app bar and the item-type row (FirebaseMessagingHelper).
			FirebaseMessagingHelper.showSearchBar(ui.showSearch, query, OnValue { viewModel.searchQueryState.value = it as String },
				OnClick { viewModel.toggleSearch() }, null, TaskScope(scope), viewModel, allTypes, status, 0L,
				OnValue { viewModel.setSyncStatus(if (it == viewModel.syncStatus.value) ItemType.New else it as ItemType) }, Composer(currentComposer), 0)
			Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
				InputField(null, input.text, { viewModel.inputState.value = androidx.compose.ui.text.input.TextFieldValue(it) }, { Text("Новая задача") },
					tag = "new_item")
				SecondaryButton({
					// The title is trimmed, and a blank title launches nothing.
					val title = input.text.trim()
					if (title.isNotEmpty()) scope.launch {
						// The field is cleared only when findItem returns an item; in either case
						// the first page is reloaded.
						viewModel.findItem(title)?.let { viewModel.inputState.value = androidx.compose.ui.text.input.TextFieldValue("") }
						loader.load(1)
					}
				}, "Добавить", Modifier)
			}
			if (items.isEmpty()) EmptyPlaceholder()
			// Near the end of a full page, the next page is loaded.
			val nearEnd by remember { derivedStateOf { viewModel.listState.layoutInfo.run { (visibleItemsInfo.lastOrNull()?.index ?: 0) >= totalItemsCount - 5 } } }
			LaunchedEffect(nearEnd, items.size) {
				// Example: page index 1 and page size 20 give pages 2. With nearEnd true and
				// exactly 40 items, page 3 is requested. Any other count means the last page was
				// partial, so nothing more loads.
				val pages = viewModel.pageIndexState.value + 1
				if (nearEnd && items.size == pages * viewModel.pageSize) loader.load(pages + 1)
			}
			LazyColumn(state = viewModel.listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
				// Items are keyed by id, so ids must be unique within the list or LazyColumn
				// throws.
				items(items, key = { it.id }) { item ->
					Row(Modifier.fillMaxWidth().clickable { states.open(item) }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
						// The list reloads after the toggle job completes, whether it succeeded,
						// failed or was cancelled.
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

/**
 * One item's properties: the current item of the list in ItemPropsScreen, with the sheets and the note
 * editor the screen's flags open.
 */
class ItemPropsContent(
	val itemRepository: ItemsRepository, val viewModel: ItemsViewModel, val dispatcher: Dispatcher, val states: ItemsStateFactory,
	val context: Context, val categories: CategoriesViewModel, val navigator: Navigator,
) : Route() {
	@OptIn(ExperimentalMaterial3Api::class)
	@Composable override fun Content(entry: NavBackStackEntry) {
		// Without an active item the screen composes nothing.
		val item = viewModel.getActiveItem() ?: return
		// The editor comes from the ViewModel store of the current owner, so it survives
		// recomposition.
		val editor: ItemEditorViewModel = viewModel(factory = ItemEditorViewModel.FACTORY)
		// startEditing runs once per item id rather than on every recomposition; a different
		// active item starts a new edit.
		remember(item.id) { editor.startEditing(item) }
		// Collection starts on first composition and is cancelled when the screen leaves
		// composition.
		LaunchedEffect(editor) { dispatcher.collect(editor, context, 0) }
		val current by editor.uiState.collectAsState()
		val names by categories.categories.collectAsState()
		val tint = MaterialTheme.colorScheme.onSurfaceVariant.packed()
		// optionsDialogVisible is passed twice, so both flags of the screen read and write the
		// same state.
		Scaffold(topBar = {
			TopAppBar({ Text((current as ListItem).title) }, navigationIcon = { TextButton({ navigator.back() }) { Text("Назад") } })
		}, bottomBar = { AddPropertyRow(editor, current as ListItem) }) { padding ->
			HostBlock(ItemPropsScreen(editor, current as ListItem, LocalDateTime.now(), categories, true, Done, viewModel,
				names.associateBy { it.id }, editor.optionsDialogVisible, editor.optionsDialogVisible, tint, editor.categoryDialogVisible), padding)
		}
		// Comparing with true also treats a null state value as closed.
		if (editor.showRepeatPicker.value == true) RepeatSheet(editor, current as ListItem)
		if (categories.creating.value == true) CategorySheet(editor)
		if (editor.noteEditorVisible.value == true) NoteEditorDialog(editor)
	}

	/** The properties the item does not have yet, each opening its picker (the screen's own actions); a repeat needs a date. */
	@Composable private fun AddPropertyRow(editor: ItemEditorViewModel, item: ListItem) = Row(Modifier.fillMaxWidth().padding(8.dp),
		horizontalArrangement = Arrangement.spacedBy(4.dp)) {
		for (type in allTypes) {
			val (missing, kind) = when (type.type) {
				// Example: an item with a date but no repeat period offers the repetition chip;
				// without a date it does not. Types other than the four listed fall to the
				// description check.
				ItemType.Task -> (item.item.date == null) to 5
				ItemType.Repetition -> (item.recurrence.period == null && item.item.date != null) to 8
				ItemType.Reminder -> (item.base.date == null) to 9
				ItemType.Note -> (item.notes == null) to 14
				else -> (item.description == null) to 12
			}
			if (missing) androidx.compose.material3.AssistChip({ ViewModelAction(editor, kind).get() }, { Text("+") },
				leadingIcon = { androidx.compose.material3.Icon(painterResource(type.iconRes()), stringResource(type.titleRes())) })
		}
	}

	/** The repetition: a unit, then its count; saved as the item's series. */
	@OptIn(ExperimentalMaterial3Api::class)
	@Composable private fun RepeatSheet(editor: ItemEditorViewModel, item: ListItem) {
		// Closing only clears the flag; the sheet leaves composition because Content checks that
		// flag on the next recomposition.
		val close = object : () -> Any? { override fun invoke(): Any? { editor.showRepeatPicker.value = false; return Unit } }
		val confirmShown = remember { UiState(false) }
		// Starts from the current count as text, or empty when the item has none.
		val count = remember { UiState(item.recurrence.count?.toString().orEmpty()) }
		val next = object : () -> Any? { override fun invoke(): Any? { confirmShown.value = true; return Unit } }
		val onConfirm = object : ComposableBody {
			override fun invoke(p1: Any?, p2: Any?): Any? {
				// A missing series id falls back to the item's id, and a count that isn't a number
				// falls back to 1 (count text 3a gives 1). p1 must be a SheetItem.
				editor.setRepeat(item.recurrence.copy(item.recurrence.seriesId ?: item.id, (count.value as String).toIntOrNull() ?: 1, p1 as SheetItem))
				// The repeat is set on the edit state first, so the save works on the updated
				// item.
				editor.save()
				return close.invoke()
			}
		}
		ModalBottomSheet({ close.invoke() }, sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
			// The remembered period state is created once, so later changes to the item's period
			// don't reset the choice while the sheet is open.
			HostBlock(ModalSheetContent(confirmShown, SheetItem.values(), next, remember { UiState(item.recurrence.period) }, count, close, onConfirm, 0.toByte()), ColumnScopeHolder(this))
		}
	}

	/** A category found by its name, or a new one (name and colour); it becomes the item's category. */
	@OptIn(ExperimentalMaterial3Api::class)
	@Composable private fun CategorySheet(editor: ItemEditorViewModel) {
		val close = object : () -> Any? { override fun invoke(): Any? { categories.creating.value = false; return Unit } }
		val onResult = object : ValueHandler {
			override fun invoke(p1: Any?): Any? {
				// The result must be a Category; its id becomes the item's category before the
				// save.
				editor.setCategory((p1 as Category).id)
				editor.save()
				return close.invoke()
			}
		}
		// The categories whose name holds the typed text; none means the text can become a new one.
		val results = remember { UiState(null) }
		// nameInput must hold a String, or the cast throws.
		val typed = categories.nameInput.value as String
		val all by categories.categories.collectAsState()
		// Matching ignores case and the spaces around the typed text; an empty text matches every
		// category, because every name contains the empty string.
		LaunchedEffect(typed, all) { results.value = all.filter { it.name.contains(typed.trim(), ignoreCase = true) } }
		ModalBottomSheet({ close.invoke() }, sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
			HostBlock(ModalSheetContent(remember { UiState(0.9f) }, categories, results, onResult,
				remember { UiState(false) }, categories.nameInput, remember { UiState(false) }, close), ColumnScopeHolder(this))
		}
	}

	/**
	 * Returns Unit and does nothing else, so the completion callback handed to the props screen
	 * has no effect.
	 */
	private object Done : Callback {
		override fun get(): Any? = Unit
	}
}

/** A value callback of a screen. */
class OnValue(val action: (Any?) -> Unit) : ValueHandler {
	/**
	 * The action's Unit result is returned as Any? to satisfy the handler interface.
	 */
	override fun invoke(p1: Any?): Any? = action(p1)
}

/** A click callback of a screen. */
class OnClick(val action: () -> Unit) : ClickHandler {
	override fun invoke(): Any? = action()
}
