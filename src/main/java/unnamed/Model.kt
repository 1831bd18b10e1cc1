/*
 * Holds the immutable item model and the row form it is stored in. ListItem and the small value
 * classes keep their real state in constructor properties. Every extra field in a class body is a
 * second name for one of them, set once when the constructor runs. Because data-class copy, equals
 * and hashCode cover only constructor properties, they still carry and compare everything. Java
 * callers use the companion copy with a keep mask; Kotlin callers use the generated copy or the
 * Expiry overload. The default time-zone offset is the system offset in whole hours, truncated
 * toward zero: +5:30 gives 5 and -3:30 gives -3. SyncItem is the one mutable class.
 */
package unnamed

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The domain model: one class per concept. The other names the code uses for the same concept are
 * type aliases (Kotlin) or extra fields (Java reads fields directly).
 */
data class ListItem(
    @JvmField val id: String = "",
    @JvmField val title: String = "",
    @JvmField val createdAt: LocalDateTime = LocalDateTime.now(),
    /** Only in memory: true while a save of this state is running. */
    @JvmField val isProcessing: Boolean = false,
    /** The category id. */
    @JvmField val description: String? = null,
    @JvmField val notes: String? = null,
    @JvmField val base: ReminderTime = ReminderTime(),
    @JvmField val recurrence: Repetition = Repetition(),
    @JvmField val item: DueDate = DueDate(),
    /** 0 open, 1 done, 2 deleted. */
    @JvmField val status: Int = 0,
    @JvmField val timezoneOffset: Int = ZoneId.systemDefault().rules.getOffset(java.time.Instant.now()).totalSeconds / 3600,
) {
    /**
     * Body fields are computed from the constructor values at construction. A copy runs the
     * constructor again, so they always match the new values.
     */
    @JvmField val category: String? = description
    @JvmField val note: String? = notes
    @JvmField val reminder: ReminderTime = base
    @JvmField val repetition: Repetition = recurrence
    @JvmField val repeat: Repetition = recurrence
    @JvmField val schedule: DueDate = item
    /**
     * True only for status 1, so a deleted item (2) is not completed.
     */
    @JvmField val completed: Boolean = status == 1

    /**
     * Unlike the fields above, this is a getter that reads status on every call.
     */
    val type: Int get() = status

    /** A deleted item is no longer edited. */
    fun isEditable(): Boolean = status != 2

    companion object {
        /** Java form of copy: a set bit i of [mask] keeps slot i of [src]. */
        @JvmStatic
        fun copy(
            src: ListItem, id: String?, title: String?, createdAt: LocalDateTime?, isProcessing: Boolean,
            description: String?, notes: String?, base: ReminderTime?, recurrence: Repetition?, item: DueDate?,
            status: Int, mask: Int,
        ): ListItem {
            // keep(i) tests bit i of the mask. With mask 1021 (all ten bits but bit 1), only title
            // comes from the arguments. With mask 0 every slot does, and a null id, title,
            // createdAt, base, recurrence or item then throws a NullPointerException.
            // timezoneOffset is never passed, so the copy keeps the source's.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return src.copy(
                id = if (keep(0)) src.id else id!!,
                title = if (keep(1)) src.title else title!!,
                createdAt = if (keep(2)) src.createdAt else createdAt!!,
                isProcessing = if (keep(3)) src.isProcessing else isProcessing,
                description = if (keep(4)) src.description else description,
                notes = if (keep(5)) src.notes else notes,
                base = if (keep(6)) src.base else base!!,
                recurrence = if (keep(7)) src.recurrence else recurrence!!,
                item = if (keep(8)) src.item else item!!,
                status = if (keep(9)) src.status else status,
            )
        }
    }
}

/** The snooze form of a reminder: a time that is switched on. */
class Expiry(val localDateTime: LocalDateTime, val ttlMinutes: Int)

/**
 * Chosen over the generated copy only when an Expiry is passed, since the generated one has no
 * Expiry parameter. The reminder is switched on for any nonzero ttlMinutes: 0 gives active false
 * and 15 gives true.
 */
fun ListItem.copy(title: String = this.title, expiry: Expiry): ListItem =
    copy(title = title, base = ReminderTime(expiry.localDateTime, expiry.ttlMinutes != 0))

/** The due date; [active] means it is all day: no time of day is set. */
data class DueDate(@JvmField val date: LocalDateTime? = null, @JvmField val active: Boolean = false) {
    @JvmField val withTime: Boolean = active
}

/** The reminder; [active] is the "important" flag. */
data class ReminderTime(@JvmField val date: LocalDateTime? = null, @JvmField val active: Boolean = false) {
    @JvmField val time: LocalDateTime? = date
    @JvmField val enabled: Boolean = active
}

/** Repetition of an item: the series it belongs to, every [count] [period]s. */
data class Repetition(
    @JvmField val seriesId: String? = null,
    @JvmField val count: Int? = null,
    @JvmField val period: SheetItem? = null,
    @JvmField val completed: Boolean = false,
) {
    @JvmField val unit: SheetItem? = period
    @JvmField val rule: SheetItem? = period
}

/**
 * The companion constants are the same instances under upper-case names, so DAY == Day and a when
 * over either form matches.
 */
enum class SheetItem {
    Day, Week, Month, Year;

    companion object {
        @JvmField val DAY = Day
        @JvmField val WEEK = Week
        @JvmField val MONTH = Month
        @JvmField val YEAR = Year
    }
}

/** List tabs and filters. */
enum class ItemType { New, Task, Reminder, Note, Category, Repetition }

/** A row of the items table. [isSynced] false means the row still has to reach the backend. */
data class SyncItem(
    @JvmField val id: String,
    @JvmField val categoryId: String?,
    @JvmField val created: Long?,
    @JvmField val isSynced: Boolean,
    @JvmField val name: String,
    @JvmField val notes: String?,
    @JvmField val base: ReminderSettings,
    @JvmField val recurrence: Repetition,
    @JvmField val info: Schedule,
    @JvmField val status: Int,
    @JvmField var timeZone: Int,
    @JvmField var modifiedAt: Long?,
) {
    /**
     * Reads and writes the timeZone field itself, and updatedAt below does the same for
     * modifiedAt. Both backing vars are constructor properties, so a write through either name
     * changes equals and hashCode.
     */
    var attempts: Int
        get() = timeZone
        set(value) { timeZone = value }
    var updatedAt: Long?
        get() = modifiedAt
        set(value) { modifiedAt = value }
    val entityId: String? get() = categoryId
    val payload: String? get() = notes
    val operation: String get() = name
    val syncState: Schedule get() = info
}

/** Embedded reminder columns (reminder_*). */
data class ReminderSettings(@JvmField val isImportant: Boolean, @JvmField val reminderTime: Long?)

/** Embedded schedule columns (schedule_*): [allDay] is the due date's time flag, [value] its epoch millis. */
data class Schedule(@JvmField val allDay: Boolean, @JvmField val value: Long?) {
    /**
     * Both active and isDirty report allDay; there is no separate dirty state.
     */
    val active: Boolean get() = allDay
    val date: Long? get() = value
    val isDirty: Boolean get() = allDay
}
