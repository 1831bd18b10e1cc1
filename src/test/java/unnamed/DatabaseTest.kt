/*
 * Tests the Room item DAO and the database file directly, with AppRule started without a backend.
 * row builds a SyncItem in which only id, series, date, state, name and synced vary. series seeds
 * rows a to d of series s dated 100 to 400, with d in state 2, plus an unrelated row x dated 250.
 * Each test then checks results by id against these fixed values.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reminder time is the date plus 5, or null without a date; the other fields are fixed, so
 * equality checks only see the varying ones.
 */
fun row(id: String, series: String? = null, date: Long? = null, state: Int = 0, name: String = "t-$id", synced: Boolean = false) =
    SyncItem(id, "cat", 1L, synced, name, "n", ReminderSettings(true, date?.plus(5)), Repetition(series, 2, SheetItem.Week, false),
        Schedule(true, date), state, 3, 7L)

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @get:Rule val rule = AppRule(withBackend = false)
    // A var because the migration test closes this database and opens the file again; dao is a
    // getter, so it always uses the current one.
    private var db: AppDatabase = rule.container.database
    private val dao get() = db.itemDao()

    private fun series() = runBlocking {
        dao.insertAll(listOf(row("a", "s", 100), row("b", "s", 200), row("c", "s", 300), row("d", "s", 400, state = 2), row("x", null, 250)))
    }

    @Test fun insertedItemComesBackFieldForField() = runBlocking {
        // The nullable fields are set to null to check that they round-trip; an unknown id then
        // gives null.
        val item = row("1", "s", 1000).copy(categoryId = null, notes = null, recurrence = Repetition(null, null, null, true), modifiedAt = null)
        dao.insert(item)
        assertEquals(item, dao.getById("1"))
        assertNull(dao.getById("none"))
    }

    @Test fun seriesQueries() = runBlocking {
        series()
        assertEquals(2, dao.countInSeriesAfter("s", 100))
        assertEquals(listOf("c", "d"), dao.getFutureOccurrences("s", "b", 100).map { it.id })
        assertEquals("d", dao.getLastInSeries("s")!!.id)
        dao.deleteBefore("s", 300)
        // deleteBefore keeps the rows and sets status 2 on a and b, dated 100 and 200, while c,
        // dated 300, keeps 0.
        assertEquals(listOf(2, 2, 0), listOf("a", "b", "c").map { dao.getById(it)!!.status })
    }

    @Test fun syncItemsBranches() = runBlocking {
        // The three saveWithOccurrences calls act on the same series and are checked one by one,
        // so each later step sees the earlier writes.
        series()
        // Replaced occurrences are written with the entity's time zone and timestamp.
        dao.saveWithOccurrences(row("a", "s", 100), true, false, false, false, "s", 100, listOf(row("c", "s", 333)), false, null, 9, 50)
        assertEquals(Triple(333L, 9, 50L), dao.getById("c")!!.let { Triple(it.info.value, it.timeZone, it.modifiedAt) })
        // A content change reaches the later occurrences only.
        dao.saveWithOccurrences(row("b", "s", 200, name = "new").copy(notes = "x"), false, true, false, false, "s", 200, emptyList(), false, null, 1, 60)
        assertEquals(listOf("t-a" to "n", "new" to "x", "new" to "x"), listOf("a", "b", "c").map { dao.getById(it)!!.let { r -> r.name to r.notes } })
        // Removing the repetition deletes the later occurrences; a new title is carried to them.
        dao.saveWithOccurrences(row("b", null, 200), false, false, false, false, "s", 200, emptyList(), true, "renamed", 1, 70)
        assertEquals(listOf(0 to "t-a", 0 to "t-b", 2 to "renamed"), listOf("a", "b", "c").map { dao.getById(it)!!.let { r -> r.status to r.name } })
    }

    @Test fun markItemsSyncedMarksOnlyGivenIds() = runBlocking {
        series()
        dao.markItemsSynced(listOf("a", "c"))
        // getAllForSync returns only rows still unsynced, so after a and c are marked, b, d and x
        // remain.
        assertEquals(listOf("b", "d", "x"), dao.getAllForSync().map { it.id }.sorted())
    }

    @Test fun clearingEmptiesBothTables() = runBlocking {
        series()
        db.categoryDao().insert(Category("c1", "Home", "#FF0000"))
        // Run on Dispatchers.IO because Room rejects clearAllTables on the main thread.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { db.clearAllTables() }
        assertTrue(dao.getAllForSync().isEmpty() && db.categoryDao().getAll().isEmpty())
    }

    @Test fun versionThreeFileOpensThroughBothMigrations() = runBlocking {
        db.close()
        // Resetting the instance makes openDatabase build a new database from the file instead of
        // returning the closed one.
        AppDatabase.instance = null
        val context = rule.app
        // The old file is deleted so that the raw version-3 schema starts from nothing.
        val file = context.getDatabasePath(DATABASE_NAME).apply { parentFile!!.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL(SCHEMA[0])
            it.execSQL("INSERT INTO items (id, isSynced, name, state, timeZone, reminder_isImportant, repetition_reminderOnlyForCurrTask, schedule_allDay) VALUES ('old', 1, 'kept', 0, 0, 0, 0, 0)")
            // The SQLite user version of 3 is what Room migrates from when openDatabase opens the
            // file.
            it.version = 3
        }
        db = openDatabase(context)
        // The row written under the old schema survives the migrations, and afterwards a category
        // with a null colour can be stored and read back.
        assertEquals("kept", dao.getById("old")!!.name)
        db.categoryDao().insert(Category("c1", "Home", null))
        assertEquals(listOf(Category("c1", "Home", null)), db.categoryDao().getAll())
    }
}
