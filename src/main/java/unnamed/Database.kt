/*
 * Opens the app's Room database once per process and supplies its version-5 schema, open callbacks
 * and migrations; item reads and writes run as raw SQL on SQLiteConnection. Every query goes
 * through RoomConnections.perform, which picks a reader or writer connection, optionally in a
 * transaction. It records that connection in a thread-local, so the holder classes write on it
 * without receiving it. Rows map to SyncItem field by field, with the nested reminder, repetition
 * and schedule values flattened into prefixed columns. State 2 marks a row deleted, and changed
 * rows get isSynced 0 so getAllForSync returns them.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.Migration
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL

typealias AppDatabase = ru.daldefen.data.local.AppDatabase

const val DATABASE_NAME = "app_database"

/** The app's database, built once per process as the app builds it. */
fun openDatabase(context: Context): AppDatabase =
    AppDatabase.instance ?: synchronized(AppDatabase.LOCK) {
        // Double-checked: the first read skips the lock once an instance exists, and this second
        // read under LOCK stops two threads that both saw null from each building a database.
        AppDatabase.instance ?: Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(AppDatabase.migration3To4, AppDatabase.migration4To5)
            .build()
            .also { AppDatabase.instance = it }
    }

/** RoomDatabase opening its table clearing and invalidation tracker start to the app's helpers. */
abstract class AppRoomDatabase : RoomDatabase() {
    fun clear(tableNames: Array<String>) = performClear(false, *tableNames)
    fun initTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}

/** Schema version 5: the items table with its embedded reminder, repetition and schedule columns, and categories. */
val SCHEMA = listOf(
    "CREATE TABLE IF NOT EXISTS `items` (`id` TEXT NOT NULL, `categoryId` TEXT, `created` INTEGER, `isSynced` INTEGER NOT NULL, " +
        "`name` TEXT NOT NULL, `notes` TEXT, `state` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `updatedAt` INTEGER, " +
        "`reminder_isImportant` INTEGER NOT NULL, `reminder_reminderTime` INTEGER, `repetition_parentId` TEXT, " +
        "`repetition_frequency` INTEGER, `repetition_interval` TEXT, `repetition_reminderOnlyForCurrTask` INTEGER NOT NULL, " +
        "`schedule_allDay` INTEGER NOT NULL, `schedule_value` INTEGER, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT, PRIMARY KEY(`id`))",
)

class AppDatabaseOpenDelegate(val database: AppRoomDatabase) : RoomOpenDelegate(5, "5dc16e623cc16f744313eed67618a48e", "5dc16e623cc16f744313eed67618a48e") {
    // Runs the same CREATE TABLE IF NOT EXISTS statements the migrations use, in list order.
    override fun createAllTables(connection: SQLiteConnection) = SCHEMA.forEach { connection.execSQL(it) }
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `items`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
    }
    override fun onCreate(connection: SQLiteConnection) {}
    // Starts Room's invalidation tracker on each opened connection; Room uses it to learn which
    // tables changed.
    override fun onOpen(connection: SQLiteConnection) = database.initTracker(connection)
    override fun onPreMigrate(connection: SQLiteConnection) {}
    override fun onPostMigrate(connection: SQLiteConnection) {}
    // Reports the schema valid without reading the connection, so no column check happens at open.
    override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
}

/**
 * Kind 10 takes the schema from 3 to 4 and kind 11 from 4 to 5. Nothing records what those versions
 * changed, so both only make sure the version-5 tables exist; existing rows are kept.
 */
class SchemaMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    /**
     * Every statement uses IF NOT EXISTS, so running this where both tables already exist changes
     * nothing.
     */
    override fun migrate(connection: SQLiteConnection) = SCHEMA.forEach { connection.execSQL(it) }
}

class DbLock(val kind: Int)

/** Builds a DAO on first use: kind 0 the item DAO, kind 1 the category DAO. */
class DaoFactory(val database: AppDatabase, val kind: Int) : () -> Any {
    /**
     * Any kind other than 0, not only 1, builds a CategoryDao, and each invoke builds a new DAO.
     */
    override fun invoke(): Any = if (kind == 0) ItemDao(database) else CategoryDao(database)
}

class ClearTablesBlock(val database: AppRoomDatabase, val tableNames: Array<String>, val continuation: Any?, val kind: Int) {
    /**
     * Clears the named tables through the performClear call that AppRoomDatabase exposes.
     */
    fun run() = database.clear(tableNames)
}

object RoomUtil {
    @JvmStatic fun execute(block: ClearTablesBlock) = block.run()
}

object NoConverter {
    @JvmField val NONE: List<Any> = emptyList()
}

object RoomConnections {
    /**
     * One slot per thread, holding the connection of the perform block running there and null
     * outside any block. Reading connection while it is null throws NullPointerException through
     * !!.
     */
    private val current = ThreadLocal<SQLiteConnection>()

    /** The connection of the innermost running [perform] block on this thread. */
    val connection: SQLiteConnection get() = current.get()!!

    /** Runs [block] on a connection of [database] (reader or writer, optionally in a transaction). */
    @JvmStatic
    suspend fun <R> perform(database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performSuspending(database, isReadOnly, inTransaction) { connection ->
            val outer = current.get()
            // The previous value is saved and put back in finally, so a nested perform leaves the
            // outer block's connection in the slot even when block throws. block is not a
            // suspending function, so set and restore happen on the same thread.
            current.set(connection)
            try { block(connection) } finally { current.set(outer) }
        }
}

/**
 * This order must match the 17 placeholders and the argument order in upsert. query reads columns
 * by name, so it does not depend on this order.
 */
private const val ITEM_COLUMNS = "id, categoryId, created, isSynced, name, notes, state, timeZone, updatedAt, reminder_isImportant, " +
    "reminder_reminderTime, repetition_parentId, repetition_frequency, repetition_interval, repetition_reminderOnlyForCurrTask, " +
    "schedule_allDay, schedule_value"

/**
 * Binds by runtime type: null to NULL, String as text, Boolean as 0 or 1, Int widened to Long.
 * Anything else must be a Long or the cast throws ClassCastException.
 */
private fun SQLiteStatement.bindNullable(index: Int, value: Any?) = when (value) {
    null -> bindNull(index)
    is String -> bindText(index, value)
    is Boolean -> bindBoolean(index, value)
    is Int -> bindLong(index, value.toLong())
    else -> bindLong(index, value as Long)
}

private fun SQLiteConnection.run(sql: String, vararg args: Any?) {
    val statement = prepare(sql)
    try {
        // SQLite parameters are 1-based, so argument i binds at i + 1.
        args.forEachIndexed { i, value -> statement.bindNullable(i + 1, value) }
        // A single step runs an UPDATE or INSERT to completion; the statement is closed even when
        // binding or stepping throws.
        statement.step()
    } finally {
        statement.close()
    }
}

/**
 * INSERT OR REPLACE replaces any row with the same id, so this serves both new and changed items.
 * status goes to state and modifiedAt to updatedAt. The recurrence series id goes to
 * repetition_parentId, count to repetition_frequency and completed to
 * repetition_reminderOnlyForCurrTask. A null period stores NULL, otherwise formatInterval's text.
 */
private fun SQLiteConnection.upsert(dao: ItemDao, item: SyncItem) = with(item) {
    run(
        "INSERT OR REPLACE INTO items ($ITEM_COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        id, categoryId, created, isSynced, name, notes, status, timeZone, modifiedAt, base.isImportant, base.reminderTime,
        recurrence.seriesId, recurrence.count, recurrence.period?.let { with(ItemDao) { dao.formatInterval(it) } },
        recurrence.completed, info.allDay, info.value,
    )
}

private fun SQLiteConnection.query(sql: String, vararg args: Any?): List<SyncItem> {
    val statement = prepare(sql)
    try {
        args.forEachIndexed { i, value -> statement.bindNullable(i + 1, value) }
        // Column indexes are looked up by name for each value, so SELECT * works whatever the
        // table's column order; a missing column throws.
        val column = { name: String -> getColumnIndexOrThrow(statement, name) }
        // text and long return null for SQL NULL rather than an empty string or 0.
        val text = { name: String -> column(name).let { if (statement.isNull(it)) null else statement.getText(it) } }
        val long = { name: String -> column(name).let { if (statement.isNull(it)) null else statement.getLong(it) } }
        val rows = ArrayList<SyncItem>()
        while (statement.step()) {
            // id, name, state and timeZone use !!, matching their NOT NULL columns. Flags become
            // Boolean by comparing with 0, so a stored 1 gives true. Interval text is turned back
            // into a value by parseInterval.
            rows += SyncItem(
                text("id")!!, text("categoryId"), long("created"), long("isSynced") != 0L, text("name")!!, text("notes"),
                ReminderSettings(long("reminder_isImportant") != 0L, long("reminder_reminderTime")),
                Repetition(text("repetition_parentId"), long("repetition_frequency")?.toInt(),
                    text("repetition_interval")?.let { ItemDao.parseInterval(it) }, long("repetition_reminderOnlyForCurrTask") != 0L),
                Schedule(long("schedule_allDay") != 0L, long("schedule_value")),
                long("state")!!.toInt(), long("timeZone")!!.toInt(), long("updatedAt"),
            )
        }
        // Rows come back in the statement's order; the list is empty when nothing matched.
        return rows
    } finally {
        statement.close()
    }
}

/** Writes of syncItems, run on the connection of the enclosing [RoomConnections.perform] block. */
class ItemDaoHolder(val dao: ItemDao) {
    /**
     * Must run inside RoomConnections.perform on this thread. Items are upserted in list order, so
     * a later duplicate id overwrites an earlier one.
     */
    fun updateItems(items: List<SyncItem>) = items.forEach { RoomConnections.connection.upsert(dao, it) }
}

/**
 * Its methods write on the connection of the enclosing perform block and set isSynced 0 on the
 * rows they change. Series updates match rows by repetition_parentId with schedule_value strictly
 * greater than date. A null date or series id makes that comparison NULL in SQL, so no row
 * changes. The content update also skips the row with the given id, so only the other occurrences
 * change.
 */
class SyncDaoHolder(val dao: ItemDao) {
    fun updateSyncQueueItem(item: SyncItem) = RoomConnections.connection.upsert(dao, item)

    /** Carries a content change to the series' occurrences after [date]. */
    fun updateSyncQueueItem(
        categoryId: String?, notes: String?, name: String, allDay: Boolean, timeZone: Int, updatedAt: Long,
        seriesId: String, id: String, date: Long?,
    ) = RoomConnections.connection.run(
        "UPDATE items SET categoryId = ?, notes = ?, name = ?, schedule_allDay = ?, timeZone = ?, updatedAt = ?, isSynced = 0 " +
            "WHERE repetition_parentId = ? AND id != ? AND schedule_value > ?",
        categoryId, notes, name, allDay, timeZone, updatedAt, seriesId, id, date,
    )

    /** The series lost its repetition: its occurrences after [date] are marked deleted. */
    fun removeFromSingleQueueItem(timeZone: Int, updatedAt: Long, seriesId: String, date: Long?) = RoomConnections.connection.run(
        "UPDATE items SET state = 2, timeZone = ?, updatedAt = ?, isSynced = 0 WHERE repetition_parentId = ? AND schedule_value > ?",
        timeZone, updatedAt, seriesId, date,
    )

    /** The title changed: the series' occurrences after [date] take it too. */
    fun logError(title: String, seriesId: String?, date: Long?) = RoomConnections.connection.run(
        "UPDATE items SET name = ?, isSynced = 0 WHERE repetition_parentId = ? AND schedule_value > ?",
        title, seriesId, date,
    )
}

// The item DAO's queries.

suspend fun ItemDao.getById(id: String): SyncItem? =
    RoomConnections.perform(database, true, false) { it.query("SELECT * FROM items WHERE id = ?", id).firstOrNull() }

/**
 * Uses the writer connection inside a transaction; insertAll below upserts every item within one
 * transaction.
 */
suspend fun ItemDao.insert(item: SyncItem) = RoomConnections.perform(database, false, true) { it.upsert(this, item) }

suspend fun ItemDao.insertAll(items: List<SyncItem>) = RoomConnections.perform(database, false, true) { c -> items.forEach { c.upsert(this, it) } }

/** Occurrences of the series still to come (not deleted) after [after]. */
suspend fun ItemDao.countInSeriesAfter(seriesId: String, after: Long): Int = RoomConnections.perform(database, true, false) { connection ->
    connection.prepare("SELECT COUNT(*) FROM items WHERE repetition_parentId = ? AND schedule_value > ? AND state != 2").use {
        // Parameters bind at 1 and 2. COUNT(*) always yields exactly one row, so one step and
        // getLong(0) read it; the count is 0 when nothing matches.
        it.bindText(1, seriesId)
        it.bindLong(2, after)
        it.step()
        it.getLong(0).toInt()
    }
}

/**
 * The dispatched lambda's result is cast to List<SyncItem> without checking its element type.
 */
@Suppress("UNCHECKED_CAST")
suspend fun ItemDao.getFutureOccurrences(seriesId: String, excludeId: String, after: Long): List<SyncItem> =
    RoomConnections.perform(database, true, false) { DispatchLambda(seriesId, excludeId, after, null, 1).invoke(it) as List<SyncItem> }

suspend fun ItemDao.getLastInSeries(seriesId: String): SyncItem? = RoomConnections.perform(database, true, false) {
    // Highest schedule_value first, so this is the last occurrence by schedule, rows marked
    // deleted included. SQLite sorts NULL lowest, so a NULL schedule wins only when no row has a
    // value. The result is null when the series has no rows.
    it.query("SELECT * FROM items WHERE repetition_parentId = ? ORDER BY schedule_value DESC LIMIT 1", seriesId).firstOrNull()
}

suspend fun ItemDao.saveWithOccurrences(
    entity: SyncItem, scheduleChanged: Boolean, contentChanged: Boolean, regenerate: Boolean, futureReplaced: Boolean,
    seriesId: String?, dateMillis: Long?, occurrences: List<SyncItem>, recurrenceRemoved: Boolean, changedTitle: String?,
    tzHours: Int, now: Long,
) = with(ItemDao) {
    // with(ItemDao) puts the ItemDao companion in scope for the syncItems call; every argument is
    // passed through unchanged.
    syncItems(entity, scheduleChanged, contentChanged, regenerate, futureReplaced, seriesId, dateMillis, occurrences,
        recurrenceRemoved, changedTitle, tzHours, now)
}

/** Marks the series' occurrences before [before] deleted. */
suspend fun ItemDao.deleteBefore(parentId: String, before: Long) = RoomConnections.perform(database, false, true) {
    // Strictly earlier only: a row scheduled exactly at before stays. updatedAt takes the wall
    // clock at the moment of the write.
    it.run("UPDATE items SET state = 2, isSynced = 0, updatedAt = ? WHERE repetition_parentId = ? AND schedule_value < ?",
        System.currentTimeMillis(), parentId, before)
}

/**
 * There is no state filter, so unsynced rows marked deleted (state 2) are returned too.
 */
suspend fun ItemDao.getAllForSync(): List<SyncItem> =
    RoomConnections.perform(database, true, false) { it.query("SELECT * FROM items WHERE isSynced = 0") }

/** Every stored item that is not deleted. */
suspend fun ItemDao.getAll(): List<SyncItem> =
    RoomConnections.perform(database, true, false) { it.query("SELECT * FROM items WHERE state != 2 ORDER BY created") }
