/*
 * Applies one conversion, chosen by kind, to each raw emission and then suspends on next. Each
 * branch casts raw without a check, so a kind given the wrong input throws ClassCastException
 * before next runs. Kinds 0 to 8 have their own branches. Every other value reads raw as DataStore
 * Preferences.
 */
package unnamed

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import androidx.datastore.preferences.core.Preferences

/**
 * Converts each emitted value according to [kind] and forwards the result to [next].
 */
class SuspendMapper(
    val next: Action,
    val kind: Int
) : Action {

    /**
     * Delegates to the primary constructor and discards the middle argument.
     */
    constructor(next: Action, unused: Any?, kind: Int) : this(next, kind)

    override suspend fun invoke(raw: Any?) {
        when (kind) {
            0 -> {
                next((raw as ItemDraft).text)
            }
            1 -> {
                // Only Success reaches next. Failure rethrows its stored exception. Loading, Idle
                // and Empty throw IllegalStateException, and any other subtype throws
                // UnknownPeriodException.
                when (val result = raw as DataResult<*>) {
                    is Success<*> -> next(result.value)
                    is Failure<*> -> throw result.exception
                    is Loading<*> -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is Idle<*> -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is Empty<*> -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw UnknownPeriodException()
                }
            }
            // Matching is exact and case-sensitive, so "task" or an empty type also becomes New.
            2 -> {
                // Unrecognised type names fall back to ItemType.New
                val type: ItemType = when ((raw as ItemDraft).type) {
                    "Reminder" -> ItemType.Reminder
                    "New" -> ItemType.New
                    "Note" -> ItemType.Note
                    "Task" -> ItemType.Task
                    "Category" -> ItemType.Category
                    "Repetition" -> ItemType.Repetition
                    else -> ItemType.New
                }
                next(type)
            }
            // Trims surrounding whitespace, so "  buy milk " is forwarded as "buy milk".
            3 -> {
                next((raw as ItemDraft).text.trim())
            }
            4 -> {
                // The length must be strictly over ten: an 11-character string gives true, a
                // 10-character one gives false.
                next((raw as String).length > 10)
            }
            5 -> {
                next((raw as ItemDraft).reminderEnabled)
            }
            6 -> {
                next((raw as ItemDraft).syncEnabled)
            }
            // Epoch milliseconds become a local date-time in the default zone at mapping time, so
            // the same item can map differently after a zone change.
            7 -> {
                next((raw as List<*>).map {
                    it as RawItem
                    DatedEntry(
                        it.id,
                        it.name,
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it.epochMillis),
                            ZoneId.systemDefault()
                        ),
                        it.note
                    )
                })
            }
            8 -> {
                next((raw as List<*>).map {
                    // Every element must be a SyncItem, and the whole list is mapped before next
                    // is called once.
                    ItemMapper.toItem(it as SyncItem)
                })
            }
            else -> {
                raw as Preferences
                // Missing keys fall back to 0L, empty strings and false, but a key holding another
                // type throws at its cast.
                next(
                    ItemDraft(
                        timestamp = raw[DraftKeys.timestamp] as Long? ?: 0L,
                        text = raw[DraftKeys.text] as String? ?: "",
                        type = raw[DraftKeys.type] as String? ?: "",
                        tag = raw[DraftKeys.tag] as String? ?: "",
                        title = raw[DraftKeys.title] as String? ?: "",
                        subtitle = raw[DraftKeys.subtitle] as String? ?: "",
                        syncEnabled = raw[DraftKeys.syncEnabled] as Boolean? ?: false,
                        reminderEnabled = raw[DraftKeys.reminderEnabled] as Boolean? ?: false
                    )
                )
            }
        }
    }

}
