/*
 * Extends ItemsViewModel with adding shared text as a list item and with reading or changing the
 * session flag in the state holder's UI state. addItem puts the found item first in the list
 * state. updateSessionState swaps in a copy of the state in which only sessionActive differs.
 */
package ru.daldefen

import kotlinx.coroutines.flow.update
import unnamed.ItemsViewModel
import unnamed.SessionUiState

/** A shared text that becomes a new item. */
class Item(val text: String)

/** Adds the shared text as a new item; the list shows it at once. */
suspend fun ItemsViewModel.addItem(item: Item) {
    /**
     * When findItem returns null, nothing is added and the list stays unchanged.
     */
    val added = findItem(item.text) ?: return
    /**
     * MutableStateFlow.update retries on concurrent changes, so the prepend is atomic.
     */
    itemsState.update { listOf(added) + it }
}

/** A session change: [active] is whether the unlocked session is running. */
class SessionState(val active: Boolean)

val ItemsViewModel.state: SessionUiState get() = stateHolder.state

fun ItemsViewModel.updateSessionState(session: SessionState) {
    stateHolder.state = stateHolder.state.copy(sessionActive = session.active)
}
