/*
 * Writes item and sync-queue state through Room. markItemsSynced builds a parameterized UPDATE and
 * binds the ids itself. syncItems applies the outcome of one sync attempt to the queue item, to
 * the affected items or queue entries, and to the error log. Every write goes through
 * RoomConnections.perform with the same flags, using the two DAO holders created from this
 * instance. The interval helpers map SheetItem values to stored names and back.
 */
package unnamed

import androidx.room.util.appendPlaceholders

class ItemDao(val database: AppDatabase) {

    /**
     * Both holders are created with this object at construction, before any method here can run.
     */
    val itemDao = ItemDaoHolder(this)
    val syncQueue = SyncDaoHolder(this)

    /**
     * Ids bind in list order to positions 1..items.size, so the SQL must carry exactly one
     * placeholder per id.
     */
    suspend fun markItemsSynced(items: List<String>) {
        // Example: three ids give UPDATE items SET isSynced = 1 WHERE id IN (?,?,?), and the ids
        // bind to positions 1, 2 and 3. An empty list gives IN (), which SQLite accepts as
        // matching no row.
        val builder = StringBuilder()
        builder.append("UPDATE items SET isSynced = 1 WHERE id IN (")
        appendPlaceholders(builder, items.size)
        val sql = builder.append(")").toString()

        RoomConnections.perform(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                // SQLite parameter indexes start at 1, not 0.
                var index = 1
                for (item in items) {
                    statement.bindText(index, item)
                    index++
                }
                // The UPDATE returns no rows, so a single step runs it to completion.
                statement.step()
            } finally {
                // Closed in finally so the statement is released even when a bind or the step
                // throws.
                statement.close()
            }
        }
    }

    companion object {
        /**
         * The when must cover every SheetItem, so a new value fails to compile here until it gets
         * a name, and parseInterval must then accept that same name.
         */
        @JvmStatic
        fun ItemDao.formatInterval(interval: SheetItem): String =
            when (interval) {
                SheetItem.Day -> "Day"
                SheetItem.Month -> "Month"
                SheetItem.Week -> "Week"
                SheetItem.Year -> "Year"
            }

        /**
         * Accepts exactly the strings formatInterval produces, case-sensitive. Any other string
         * throws IllegalArgumentException.
         */
        @JvmStatic
        fun parseInterval(intStr: String) =
            when (intStr) {
                "Year" -> SheetItem.Year
                "Month" -> SheetItem.Month
                "Week" -> SheetItem.Week
                "Day" -> SheetItem.Day
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $intStr")
            }

        /**
         * Example: with synced true and two items, both items get errCount and timestamp and are
         * written. With synced false, dryRun and entryExists false, entry false and newState true,
         * only the queue removal runs. When all flags are false, only the queue item update and an
         * optional error log happen.
         */
        @JvmStatic
        suspend fun ItemDao.syncItems(
            queueItem: SyncItem,
            dryRun: Boolean,
            entry: Boolean,
            entryExists: Boolean,
            synced: Boolean,
            verb: String?,
            echo: Long?,
            items: List<SyncItem>,
            newState: Boolean,
            errMsg: String?,
            errCount: Int,
            timestamp: Long
        ) {
            // The queue item's attempts and timestamp are saved before any branch, so they persist
            // even when no branch below applies.
            queueItem.attempts = errCount
            queueItem.updatedAt = timestamp
            RoomConnections.perform(database, false, true) { syncQueue.updateSyncQueueItem(queueItem) }

            // The branches are exclusive and checked in order. The bulk item update wins over
            // entry, and entry wins over newState.
            if ((synced && items.isNotEmpty()) || dryRun || entryExists) {
                items.forEach {
                    it.attempts = errCount
                    it.updatedAt = timestamp
                    RoomConnections.perform(database, false, true) { itemDao.updateItems(items) }
                }
            }
            else if (entry) {
                // verb must be non-null here. A null throws NullPointerException before any write.
                verb!!
                // The queue item's fields are copied into locals before the write block, so the
                // block uses the values read at this point.
                val id = queueItem.id
                val entityId = queueItem.entityId
                val payload = queueItem.payload
                val operation = queueItem.operation
                val isDirty = queueItem.syncState.isDirty

                RoomConnections.perform(database, false, true) { syncQueue.updateSyncQueueItem(entityId, payload, operation, isDirty, errCount, timestamp, verb, id, echo) }
            }
            else if (newState) {
                // As in the entry branch, a null verb throws here before the removal is written.
                verb!!
                RoomConnections.perform(database, false, true) {
                    syncQueue.removeFromSingleQueueItem(errCount, timestamp, verb, echo)
                }
            }

            // The error is logged after the state writes, whichever branch ran.
            if (errMsg != null) {
                // verb may still be null on this path when neither the entry nor the newState
                // branch ran, and it reaches logError as it is.
                RoomConnections.perform(database, false, true) { syncQueue.logError(errMsg, verb, echo) }
            }
        }
    }
}
