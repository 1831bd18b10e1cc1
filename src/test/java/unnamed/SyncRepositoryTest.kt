/*
 * Tests of the app's sync repository. The first group checks how saving and editing an item shapes
 * its recurring series in the local database. The second checks how items move between that
 * database and the in-memory items backend that AppRule starts. Results are read from the database
 * through the dao and ItemMapper, and from the server through the backend's item() or a raw HTTP
 * post. SyncWithoutBackendTest runs the same repository against a backend address that has already
 * been closed, to show that a failed push or pull changes nothing locally.
 */
package unnamed

import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest {
    @get:Rule val rule = AppRule()
    /**
     * A fixed start, so every expected occurrence date below can be computed from it.
     */
    private val start = LocalDateTime.of(2030, 1, 6, 9, 0)

    /** Every row of the series, deleted ones too, in date order. */
    private fun series(id: String) = runBlocking { rule.dao.getFutureOccurrences(id, "", Long.MIN_VALUE) }

    /**
     * Saves a one-off item due at start with a reminder an hour earlier, then syncs a copy with a
     * Repetition that, by the checks below, repeats weekly. It asserts that the sync succeeded and
     * returns the recurring copy for further edits.
     */
    private fun saveRecurring(): ListItem = runBlocking {
        val item = ListItem(id = "w", title = "Gym", item = DueDate(start, true), base = ReminderTime(start.minusHours(1), false))
        rule.repo.saveItem(item)
        item.copy(recurrence = Repetition("w", 1, SheetItem.Week)).also { assertEquals(ApiResult.Success(Unit), rule.repo.syncItem(it)) }
    }

    @Test fun savedItemIsStored() = runBlocking {
        rule.repo.saveItem(ListItem(id = "1", title = "Milk"))
        assertEquals("Milk", rule.dao.getById("1")!!.name)
    }

    @Test fun becomingRecurringCreatesOccurrences() {
        saveRecurring()
        // Index 0 is the item itself, dated at start; drop(1) leaves only the generated
        // occurrences.
        val occurrences = series("w").drop(1)
        assertEquals(10, occurrences.size)
        assertEquals(start.plusWeeks(1), ItemMapper.toListItem(occurrences[0]).item.date)
        // The tenth occurrence lies at start plus ten weeks, and its reminder keeps the one-hour
        // lead.
        assertEquals(start.plusWeeks(10).minusHours(1), ItemMapper.toListItem(occurrences[9]).base.date)
    }

    @Test fun dateChangeMovesFutureOccurrences() = runBlocking {
        val item = saveRecurring()
        val before = series("w").drop(1).map { it.id }
        rule.repo.syncItem(item.copy(item = DueDate(start.plusDays(1), true)))
        val after = series("w").drop(1)
        // The ids are unchanged, so a date change moves the existing rows rather than replacing
        // them. The first occurrence now falls at start plus one day plus one week.
        assertEquals(before, after.map { it.id })
        assertEquals(start.plusDays(1).plusWeeks(1), ItemMapper.toListItem(after[0]).item.date)
    }

    @Test fun editWithoutDateKeepsTheScheduleAndReachesTheSeries() = runBlocking {
        val item = saveRecurring()
        val before = series("w").filter { it.id != "w" }.map { it.info.value }
        // A null due date makes this a content-only edit. Every occurrence keeps its info.value,
        // while the new notes reach all of them.
        rule.repo.syncItem(item.copy(item = DueDate(null, true), notes = "pool"))
        val after = series("w").filter { it.id != "w" }
        assertEquals(before, after.map { it.info.value })
        assertTrue(after.all { it.notes == "pool" })
    }

    @Test fun fewRemainingAreToppedUp() = runBlocking {
        saveRecurring()
        val last = series("w").last()
        // Editing the ninth occurrence leaves one after it: the series continues after the last.
        val ninth = ItemMapper.toListItem(series("w")[9])
        rule.repo.syncItem(ninth.copy(notes = "x"))
        val all = series("w")
        assertEquals(21, all.size)
        // all[11] is the first added row. It lies one week, 7 × 86 400 000 ms, after the former
        // last row, all[10].
        assertEquals(last.info.value!! + 7 * 86_400_000L, all[11].info.value)
    }

    @Test fun contentRemovalAndRenameReachTheSeries() = runBlocking {
        // The edits start from the stored row of w, read back through ItemMapper.
        val item = saveRecurring().let { ItemMapper.toListItem(rule.dao.getById("w")!!) }
        rule.repo.syncItem(item.copy(title = "Swim", notes = "pool"))
        assertTrue(series("w").all { it.name == "Swim" && it.notes == "pool" })
        // An empty Repetition ends the recurrence. The ten occurrences remain with status 2 and
        // take the new title, while w drops out of its own series and keeps status 0.
        rule.repo.syncItem(item.copy(title = "Run", notes = "pool", recurrence = Repetition()))
        val rest = series("w")
        assertEquals(10, rest.size)
        assertTrue(rest.all { it.status == 2 && it.name == "Run" })
        assertEquals(0, rule.dao.getById("w")!!.status)
    }

    @Test fun deleteBeforeRemovesEarlierOccurrences() = runBlocking {
        saveRecurring()
        // The cutoff is exclusive. The item and the first occurrence, both before start plus two
        // weeks, get status 2; the occurrence dated exactly at the cutoff stays at 0.
        rule.repo.deleteBefore("w", start.plusWeeks(2))
        assertEquals(listOf(2, 2, 0), series("w").take(3).map { it.status })
    }

    @Test fun processSyncPushesAndMarksAccepted() = runBlocking {
        rule.repo.saveItem(ListItem(id = "a", title = "A"))
        rule.repo.saveItem(ListItem(id = "b", title = "B"))
        rule.repo.processSync()
        assertEquals("B", rule.backend!!.item("b")!!.getString("title"))
        // An empty getAllForSync shows that the rows the server accepted were marked as synced.
        assertTrue(rule.dao.getAllForSync().isEmpty())
    }

    @Test fun itemCreatedOnServerArrivesLocally() = runBlocking {
        val dto = ItemMapper.toDto(ItemMapper.toEntity(ListItem(id = "srv", title = "From server")))
        // The item is posted straight to the backend, as another client would, and then pulled.
        post(JSONArray().put(dto.toJson()))
        assertEquals(ApiResult.Success(Unit), rule.repo.syncRemoteToLocal())
        assertEquals("From server", rule.dao.getById("srv")!!.name)
        val mark = rule.container.userPreferencesRepository.userPreferencesFlow.first().lastSyncTimestamp
        // After the pull, lastSyncTimestamp is the updatedAt the server stamped on the item.
        assertEquals(rule.backend!!.item("srv")!!.getLong("updatedAt"), mark)
    }

    /**
     * A local row is found first. A miss falls back to the backend and stores the fetched row as
     * synced. An id missing from both gives ApiResult.Error.
     */
    @Test fun getItemByIdReadsLocalThenBackendAndCaches() = runBlocking {
        rule.repo.saveItem(ListItem(id = "loc", title = "Local"))
        assertEquals("Local", (rule.repo.getItemById("loc") as ApiResult.Success).data.title)
        post(JSONArray().put(ItemMapper.toDto(ItemMapper.toEntity(ListItem(id = "rem", title = "Remote"))).toJson()))
        assertEquals("Remote", (rule.repo.getItemById("rem") as ApiResult.Success).data.title)
        assertTrue(rule.dao.getById("rem")!!.isSynced)
        assertTrue(rule.repo.getItemById("none") is ApiResult.Error)
    }

    @Test fun appStartPushesLocalChanges() {
        runBlocking { rule.repo.saveItem(ListItem(id = "s", title = "At start")) }
        // Setting up an Activity takes the process lifecycle, installed by AppRule's startup
        // provider, to started. The test expects that to push local changes to the backend in the
        // background.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        waitFor { rule.backend!!.item("s") != null }
        assertEquals("At start", rule.backend!!.item("s")!!.getString("title"))
    }

    /**
     * Writes items into the backend through its sync endpoint, bypassing the app. The 200 check
     * makes a failed post fail the test right here.
     */
    private fun post(items: JSONArray) {
        val connection = URL(rule.backend!!.url + "/items/sync").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(items.toString().toByteArray()) }
        assertEquals(200, connection.responseCode)
    }
}

@RunWith(RobolectricTestRunner::class)
class SyncWithoutBackendTest {
    /**
     * The backend is started and closed at once, so the app's backend address refuses connections.
     */
    @get:Rule val rule = AppRule(withBackend = false)

    @Test fun downServerLeavesLocalDataUnchanged() = runBlocking {
        rule.repo.saveItem(ListItem(id = "a", title = "A"))
        // A failed push leaves a unsynced. A failed pull still reports Success but leaves
        // lastSyncTimestamp at 0. A failed lookup reports Error and stores nothing.
        rule.repo.processSync()
        assertFalse(rule.dao.getById("a")!!.isSynced)
        assertEquals(ApiResult.Success(Unit), rule.repo.syncRemoteToLocal())
        assertEquals(0L, rule.container.userPreferencesRepository.userPreferencesFlow.first().lastSyncTimestamp)
        assertTrue(rule.repo.getItemById("x") is ApiResult.Error)
        assertNull(rule.dao.getById("x"))
    }
}
