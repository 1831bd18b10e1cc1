/*
 * Robolectric tests of the view models, each built through its FACTORY with the test application
 * in the creation extras, as a ViewModelProvider would pass it. The tests cover the items list and
 * its filters, the editor's rule of saving only when something changed, the PIN lock session
 * state, and the pro check against Billing. Work the repository does on other threads is awaited
 * with waitFor.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import billing.Billing
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import ru.daldefen.Item
import ru.daldefen.SessionState
import ru.daldefen.addItem
import ru.daldefen.state
import ru.daldefen.updateSessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    @get:Rule val rule = AppRule()

    /**
     * The factory is called directly, so no ViewModelStore holds the view model. APPLICATION_KEY
     * is where the factory looks for the Application.
     */
    private inline fun <reified T : ViewModel> create(factory: ViewModelProvider.Factory): T =
        factory.create(T::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, rule.app) })

    /**
     * filteredItems may have no value yet. The resulting null fails the comparison, so waitFor
     * keeps polling.
     */
    private fun ItemsViewModel.titles() = filteredItems.value?.map { it.title }

    @Test fun addedItemIsListedAndFiltersChangeTheList() {
        val vm = create<ItemsViewModel>(ItemsViewModel.FACTORY)
        runBlocking {
            vm.addItem(Item("Buy milk"))
            rule.repo.saveItem(ListItem(id = "d", title = "Dentist", item = DueDate(LocalDateTime.of(2030, 1, 1, 9, 0), true)))
        }
        assertEquals(listOf("Buy milk"), vm.itemsState.value.map { it.title })
        // Task lists only the dated item. New lists both, with Dentist first.
        vm.setSyncStatus(ItemType.Task)
        waitFor { vm.titles() == listOf("Dentist") }
        vm.setSyncStatus(ItemType.New)
        waitFor { vm.titles() == listOf("Dentist", "Buy milk") }
        // The search ignores case: "MILK" finds "Buy milk".
        vm.searchQueryState.value = "MILK"
        waitFor { vm.titles() == listOf("Buy milk") }
    }

    @Test fun editorSavesOnlyChangedItems() {
        val vm = create<ItemEditorViewModel>(ItemEditorViewModel.FACTORY)
        val item = ListItem(id = "e", title = "Old")
        runBlocking { rule.repo.saveItem(item) }
        // done counts the calls of the callback.
        var done = 0
        val onDone = object : Callback { override fun get(): Any? = done++ }
        vm.startEditing(item)
        // Saving an unchanged item calls onDone at once but writes nothing, so modifiedAt stays
        // null.
        vm.saveIfChanged(item, onDone)
        assertEquals(1, done)
        assertFalse(runBlocking { rule.dao.getById("e")!!.modifiedAt } != null)
        vm.updateTitle("New")
        vm.setDueDate(LocalDateTime.of(2030, 2, 3, 10, 0), true)
        vm.saveIfChanged(vm.uiState.value as ListItem, onDone)
        // A real change is saved in the background, so the second callback has to be awaited.
        waitFor { done == 2 }
        val saved = runBlocking { ItemMapper.toListItem(rule.dao.getById("e")!!) }
        assertEquals("New" to LocalDateTime.of(2030, 2, 3, 10, 0), saved.title to saved.item.date)
    }

    @Test fun pinLockSessionRule() {
        runBlocking { rule.container.userPreferencesRepository.setPin("1234") }
        val vm = create<ItemsViewModel>(ItemsViewModel.FACTORY)
        waitFor { vm.state.isLocked }
        runBlocking { vm.stateHolder.unlock("0000") }
        // A wrong PIN keeps the lock and sets misswrite. Ending the session keeps misswrite set.
        assertTrue(vm.state.isLocked && vm.state.misswrite)
        vm.updateSessionState(SessionState(false))
        assertTrue(vm.state.misswrite && !vm.state.sessionActive)
        runBlocking { vm.stateHolder.unlock("1234") }
        // The right PIN clears both the lock and misswrite and starts a session, leaving every
        // other field of SessionUiState at its default.
        assertEquals(SessionUiState(isLocked = false, sessionActive = true), vm.state)
    }

    @Test fun proOnlyWhenPurchased() {
        val auth = create<AuthViewModel>(AuthViewModel.FACTORY)
        assertFalse(auth.isPro())
        assertTrue(auth.hasActiveSession())
        Billing.setPurchasedForTest(AuthViewModel.PRO_PRODUCT, true)
        // The finally block resets the product, because Billing is an object whose purchases would
        // outlive this test.
        try { assertTrue(auth.isPro()) } finally { Billing.setPurchasedForTest(AuthViewModel.PRO_PRODUCT, false) }
    }
}
