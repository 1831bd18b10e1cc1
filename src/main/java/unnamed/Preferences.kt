/*
 * Reads and writes the app's settings in a Preferences DataStore. ItemDraftFlow passes every
 * DataStore snapshot through a SuspendMapper to an Action, and asFlow wraps that callback
 * collection in a kotlinx flow, which UserPreferencesRepository exposes as ItemDraft values.
 * Writes go straight through dataStore.edit with the keys in DraftKeys, so readers and writers
 * meet only through those key names. The rest declares the result states, item shapes and small
 * event types that other code passes around.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.yield
import androidx.datastore.preferences.core.Preferences

/** A flow as the DataStore operators collect it. */
interface Flow {
    suspend fun collect(action: Action)
}
typealias SourceFlow = Flow

/**
 * Two roles under one name: a flow collector (implementers override invoke(value) or collect) and,
 * in the sheet code, a click action (Function0).
 */
interface Action : () -> Any? {
    /**
     * Used as a click action, a collector does nothing and returns Unit unless this overload is
     * overridden.
     */
    override fun invoke(): Any? = Unit
    suspend operator fun invoke(value: Any?): Unit = collect(value)
    suspend fun collect(value: Any?): Unit = invoke(value)
}

/** The stored preferences of the "user_preferences" DataStore. */
data class ItemDraft(
    val timestamp: Long,
    val text: String,
    val type: String,
    val tag: String,
    val title: String,
    val subtitle: String,
    val syncEnabled: Boolean,
    val reminderEnabled: Boolean,
) {
    /** When items were last pulled from the backend. */
    val lastSyncTimestamp: Long get() = timestamp
    /** List setting: completed items are shown too. */
    val showCompleted: Boolean get() = syncEnabled
    /** List setting: only items that have a reminder are shown. */
    val hasItems: Boolean get() = reminderEnabled
}

/**
 * The strings are the names stored on disk, and reading under another name finds nothing, so
 * renaming a key loses what was saved under the old one. The pin key is not part of ItemDraft and
 * is read on its own by UserPreferencesRepository.pin.
 */
object DraftKeys {
    val timestamp = longPreferencesKey("timestamp")
    val text = stringPreferencesKey("text")
    val type = stringPreferencesKey("type")
    val tag = stringPreferencesKey("tag")
    val title = stringPreferencesKey("title")
    val subtitle = stringPreferencesKey("subtitle")
    val syncEnabled = booleanPreferencesKey("syncEnabled")
    val reminderEnabled = booleanPreferencesKey("reminderEnabled")
    val pin = stringPreferencesKey("pin")
}

/** The DataStore's preferences mapped to [ItemDraft]s (SuspendMapper's default kind). */
class ItemDraftFlow(private val dataStore: DataStore<Preferences>) : Flow {
    /**
     * A new SuspendMapper is built for each emitted snapshot, and collection lasts as long as the
     * DataStore flow keeps emitting.
     */
    override suspend fun collect(action: Action) = dataStore.data.collect { SuspendMapper(action, 9)(it) }
}

fun Flow.asFlow(): kotlinx.coroutines.flow.Flow<Any?> = kotlinx.coroutines.flow.flow {
    val emitter = this
    // Each value is emitted from inside the flow builder's own coroutine through this Action,
    // which kotlinx's flow builder requires of emit calls.
    collect(object : Action { override suspend fun invoke(value: Any?) = emitter.emit(value) })
}

class UserPreferencesRepository(private val dataStore: DataStore<Preferences>) {
    @Suppress("UNCHECKED_CAST")
    val userPreferencesFlow = ItemDraftFlow(dataStore).asFlow() as kotlinx.coroutines.flow.Flow<ItemDraft>
    val preferences get() = userPreferencesFlow

    /** Stores the time of the last pull from the backend. */
    suspend fun update(timestamp: Long) {
        dataStore.edit { it[DraftKeys.timestamp] = timestamp }
    }

    /** The PIN that locks the app, or null. */
    val pin = dataStore.data.map { it[DraftKeys.pin] }

    suspend fun setPin(pin: String?) {
        // A null or empty PIN removes the key, so pin then emits null rather than an empty string.
        dataStore.edit { if (pin.isNullOrEmpty()) it.remove(DraftKeys.pin) else it[DraftKeys.pin] = pin }
    }

    suspend fun setShowCompleted(show: Boolean) {
        // The show-completed choice is stored under the syncEnabled key, which is the key
        // ItemDraft.showCompleted reads back.
        dataStore.edit { it[DraftKeys.syncEnabled] = show }
    }

    suspend fun setOnlyWithReminder(only: Boolean) {
        // The value is stored under reminderEnabled and read back as ItemDraft.hasItems.
        dataStore.edit { it[DraftKeys.reminderEnabled] = only }
    }

}

/** States of a read as SuspendMapper's kind 1 tells them apart. */
interface DataResult<out T>
class Failure<out T>(val exception: Throwable) : DataResult<T>
class Loading<out T> : DataResult<T>
class Idle<out T> : DataResult<T>
class Empty<out T> : DataResult<T>
/**
 * ApiResult.Success also implements DataResult, so one success value fits both result families.
 */
typealias Success<T> = ApiResult.Success<T>
class UnknownPeriodException : IllegalStateException()

class RawItem(val id: String, val name: String, val epochMillis: Long, val note: String?)
data class DatedEntry(val id: String, val name: String, val date: java.time.LocalDateTime, val note: String?)

class RequestEvent(val requestCode: Int, val data: Any?)

/** Lets the receiver of the event run before the emitter goes on. */
suspend fun awaitCompletion() = yield()

class Store
/**
 * Every collected value goes to action unchanged; store, items and serializer are only carried
 * along.
 */
class StoreCollector(val action: Action, val store: Store, val items: List<*>, val serializer: ItemsViewModel) : Action {
    override suspend fun invoke(value: Any?) = action(value)
}
