/*
 * Keeps a Room-backed store of list items in step with a remote source, and builds the future
 * occurrences of recurring items. syncItem compares an edited item with its stored copy and works
 * out the change flags. It builds occurrences through the companion's expandRecurrences and hands
 * everything to one DAO call. getItemById reads locally first and falls back to the remote source,
 * caching what it fetches. syncRemoteToLocal pulls items changed since the stored timestamp and
 * then advances that timestamp, while processSync pushes pending local rows and marks the rows the
 * server returns as synced.
 */
package unnamed

import android.util.Log
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.flow.first
import kotlin.math.max

class SyncRepository(
    private val itemDao: ItemDao,
    private val remoteSource: RemoteSource,
    private val userPreferencesRepository: UserPreferencesRepository,
    networkMonitor: NetworkMonitor
) : BaseRepository(networkMonitor) {
    /**
     * Read once when the repository is built, so a later change of zone or daylight saving is not
     * seen; integer division drops partial hours, e.g. 19800 seconds gives 5.
     */
    private val timezoneOffsetHours = ZoneId
        .systemDefault()
        .rules
        .getOffset(Instant.now())
        .totalSeconds / 3600

    /**
     * Writes only to the local DAO and always reports success; a DAO exception reaches the caller
     * instead of becoming ApiResult.Error.
     */
    suspend fun saveItem(item: ListItem): ApiResult<ListItem> {
        val entity = ItemMapper.toEntity(item)
        itemDao.insert(entity)
        return ApiResult.Success(item)
    }



    suspend fun syncItem(item: ListItem): ApiResult<Unit> {
        // Every exception from the reads, the expansion or the save is logged and returned as
        // ApiResult.Error instead of being thrown.
        return try {
            val currentTimeMillis = System.currentTimeMillis()
            val storedEntity = itemDao.getById(item.id)
            val stored = itemDao.getById(item.id)?.let { ItemMapper.toListItem(it) }
            val recurrence = item.recurrence
            val base = item.base
            val itemDate = item.item
            val seriesId = recurrence.seriesId
            // An edit without a date keeps the stored date, so leaving the date out does not count
            // as a schedule change below.
            val date = itemDate.date ?: stored?.item?.date
            // Null when neither copy has a date; the conversion uses the device zone, not the
            // item's timezoneOffset.
            val dateMillis = date?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            var scheduleChanged = false
            var contentChanged = false
            var regenerate = false
            var futureReplaced = false
            var occurrences: List<SyncItem> = emptyList()
            if (seriesId != null) {
                if (stored?.recurrence?.seriesId == null) {
                    // The item has just become recurring: build its occurrences from scratch
                    occurrences = expandRecurrences(item, emptyList())
                    regenerate = true
                } else {
                    // Any difference in the date (after the fallback above) or in the whole
                    // recurrence counts as a schedule change.
                    scheduleChanged = !(stored.item.date == date && stored.recurrence == recurrence)
                    val baseChanged = stored.base != base
                    // A base change re-dates future reminders only while the recurrence is not
                    // completed; otherwise it only counts as a content change.
                    val baseShifted = baseChanged && !recurrence.completed
                    contentChanged = !(stored.description == item.description &&
                        stored.notes == item.notes &&
                        stored.title == item.title &&
                        stored.base == base &&
                        stored.item.active == itemDate.active)
                    // Only status 0 counts the occurrences after the stored date: 6 remaining sets
                    // regenerate, 7 does not.
                    if (item.status == 0) {
                        val remaining = itemDao.countInSeriesAfter(seriesId, storedEntity!!.info.date!!)
                        // Top up the series when few occurrences are left
                        if (remaining < 7) regenerate = true
                    }
                    if (scheduleChanged || baseShifted) {
                        // Move the stored future occurrences to the new schedule
                        val future = itemDao.getFutureOccurrences(seriesId, item.id, storedEntity!!.info.date!!)
                        futureReplaced = true
                        // The copy carries the resolved date, so expandRecurrences does not return
                        // an empty list when the edit left the date out; stored future rows are
                        // re-dated and new ones added up to at least 10.
                        occurrences = expandRecurrences(item.copy(item = itemDate.copy(date = date)), future)
                    } else if (regenerate) {
                        val last = itemDao.getLastInSeries(seriesId)
                        if (last != null && last.status != 2) {
                            occurrences = expandRecurrences(
                                ItemMapper.toListItem(last).copy(
                                    createdAt = LocalDateTime.ofInstant(
                                        Instant.ofEpochMilli(currentTimeMillis),
                                        ZoneId.systemDefault()
                                    )
                                ),
                                emptyList()
                            )
                        }
                    }
                }
            }
            val storedSeriesId = stored?.recurrence?.seriesId
            val recurrenceRemoved = storedSeriesId != null && item.recurrence.seriesId == null
            // When the edit removes the recurrence, the stored series id is still passed so the
            // DAO can act on that series; otherwise the new id, possibly null, is passed.
            val finalSeriesId = if (recurrenceRemoved) storedSeriesId else seriesId
            // Null when the title is unchanged; an item with no stored copy is compared against
            // null.
            val changedTitle = if (stored?.title != item.title) item.title else null
            // The same timestamp goes into modifiedAt and into the last argument, so both describe
            // one sync.
            val entity = ItemMapper.toEntity(item).copy(modifiedAt = currentTimeMillis)
            itemDao.saveWithOccurrences(
                entity,
                scheduleChanged,
                contentChanged,
                regenerate,
                futureReplaced,
                finalSeriesId,
                dateMillis,
                occurrences,
                recurrenceRemoved,
                changedTitle,
                timezoneOffsetHours,
                currentTimeMillis
            )
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            Log.e("Repository", "Ошибка: $e")
            ApiResult.Error(e)
        }
    }

    /**
     * Local rows win: the remote source is asked only when the id is missing locally, and any
     * non-success result is passed back as is.
     */
    suspend fun getItemById(id: String): ApiResult<ListItem> {
        val ci = itemDao.getById ( id )
        if (ci != null) {
            return ApiResult.Success ( ItemMapper.toListItem ( ci ) )
        }
        val result = safeApiCall { remoteSource.getItem(id) }
        val dto = when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return ApiResult.Error(result.exception)
            is ApiResult.Offline -> return ApiResult.Offline
            is ApiResult.Loading -> return ApiResult.Loading
        }
        // The fetched row is cached before the ListItem is built, so a failure in the conversion
        // below still leaves it stored.
        itemDao.insert(ItemMapper.dtoToEntity(dto))
        val offsetHours = dto.timezoneOffset
        // ZoneOffset.ofHours throws for hours outside -18 to 18; the offset is used only for the
        // createdAt fallback.
        val offset = ZoneOffset.ofHours(offsetHours)
        val listItem = ListItem(
            id = dto.id,
            title = dto.title,
            createdAt = ItemMapper.fromEpochMillis(dto.createdAt, offsetHours) ?: LocalDateTime.now(offset),
            description = dto.description,
            notes = dto.notes,
            base = ReminderTime(ItemMapper.fromEpochMillis(dto.base.date, offsetHours), dto.base.active),
            recurrence = dto.recurrence,
            item = DueDate(ItemMapper.fromEpochMillis(dto.item.date, offsetHours), dto.item.active),
            status = dto.status,
            timezoneOffset = dto.timezoneOffset
        )
        return ApiResult.Success(listItem)
    }

    companion object {
        /**
         * Produces max(now2 size, 10) occurrences, the first one period after the item's date and
         * each later one a further period on; no date gives an empty list. Rows in now2 are
         * re-dated in order and keep their ids, while extra slots get new ids.
         */
        fun expandRecurrences( item: ListItem, now2: List<SyncItem> ): List<SyncItem> {
            var now = item.item.date ?: return emptyList()
            val rpt = item.recurrence
            val completed = rpt.completed
            val period = rpt.period
            var ref: LocalDateTime? = item.base.date
            val baseActive = item.base.active
            // A missing count means one unit per step; MONTH with count 3 puts each occurrence
            // three months after the previous one.
            val count = ( rpt.count ?: 1).toLong()
            val events  = ArrayList<SyncItem>()
            // With 3 stored rows this runs 10 times: indices 0 to 2 reuse them and 3 to 9 create
            // new items.
            repeat ( max ( now2.size, 10) ) { idx0 ->
                when ( period ) {
                    SheetItem.WEEK ->
                        now = now.plusWeeks( count )
                    SheetItem.MONTH ->
                        now = now.plusMonths( count )
                    SheetItem.YEAR ->
                        now = now.plusYears( count )
                    else  ->
                        now = now.plusDays(count )
                }
                if ( idx0 < now2.size ) { // a stored occurrence exists: move it to the new date
                    val item2 = now2[idx0]
                    // The reminder moves in step with the date only for series that are not
                    // completed; a null reminder stays null through addPeriod.
                    if (!completed)
                        ref = addPeriod( ref, count, period)
                    val active = item2.info.active
                    val info = Schedule (active, now.atZone (ZoneId.systemDefault ()).toInstant ().toEpochMilli () )
                    // Completed series keep each stored row's own reminder; otherwise the shifted
                    // reminder is stored with the item's base active flag.
                    val base = if ( completed ) item2.base else {
                        val baseMillis = ref?.atZone(ZoneId.systemDefault ())?.toInstant()?.toEpochMilli()
                        ReminderSettings ( baseActive, baseMillis )
                    }
                    events.add ( item2.copy ( base = base, recurrence = item.recurrence, info = info, modifiedAt = System.currentTimeMillis() ) )
                } else {
                    if ( ! completed)
                        ref = addPeriod( ref, count, period)
                    val s = IdGenerator.newId()
                    val active = item.item.active
                    var imm =  DueDate  ( now, active )
                    // New occurrences of a completed series get no reminder time.
                    val ref2 = if (completed) null else ref
                    val ref3 = ReminderTime( ref2, baseActive )
                    val added = item.copy( id = s, createdAt = LocalDateTime.now(), base = ref3, item = imm )
                    events.add( ItemMapper.toEntity( added ).copy( modifiedAt = System.currentTimeMillis() ) )
                }
            }
            return events
        }

        /**
         * Null in gives null out; WEEK, MONTH and YEAR add that many units, and any other period,
         * null included, adds days, matching the date steps in expandRecurrences.
         */
        fun addPeriod( time: LocalDateTime?, count: Long, p: SheetItem? ): LocalDateTime? {
            if (time == null) return null
            return when (p) {
                SheetItem.WEEK -> time.plusWeeks(count)
                SheetItem.MONTH -> time.plusMonths( count)
                SheetItem.YEAR -> time.plusYears( count)
                else -> time.plusDays( count)
            }
        }
    }

    suspend fun deleteBefore( parentId: String, timestamp: LocalDateTime): ApiResult<Unit> {
        // Local only; the result is always Success, and DAO exceptions reach the caller.
        val timestampMillis = ItemMapper.toEpochMillis(timestamp)

        itemDao.deleteBefore(parentId, timestampMillis)
        return ApiResult.Success(Unit)
    }

    suspend fun syncRemoteToLocal(): ApiResult<Unit> {
        // Asks only for items changed after the last stored sync timestamp, sent in its string
        // form.
        val ts = userPreferencesRepository.userPreferencesFlow.first().lastSyncTimestamp.toString()
        val result = safeApiCall {
            remoteSource.activeItems(
                timestamp = ts
            )
        }
        val remote = when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                Log.w("Sync", "Бэк недоступен, уходим в офлайн: " + result.exception.message)
                return ApiResult.Success(Unit)
            }
            else -> return ApiResult.Offline
        }

        if (remote.isNotEmpty()) {
            try {
                // Преобразование в Entity
                val entities = remote.map { ItemMapper.dtoToEntity(it) }
                // Сохранение Entity в Room
                itemDao.insertAll(entities)
                // The newest updatedAt becomes the next sync point; rows without it count as 0,
                // and a maximum of 0 leaves the stored timestamp unchanged.
                val maxTimestamp = remote.maxOfOrNull { it.updatedAt ?: 0L } ?: 0L

                if (maxTimestamp > 0) {
                    userPreferencesRepository.update (maxTimestamp)
                }
            } catch (e: Exception) {
                Log.e("Sync", "Критическая ошибка при обработке данных сервера (внутри toEntity/Room):", e)
                return ApiResult.Error(e)
            }
        }
        return ApiResult.Success(Unit)
    }
    /** Snooze: moves the item's reminder [minutes] from now and pushes it (BackendSyncCoroutine). */
    suspend fun backendSyncCoroutine(
        taskId: String, minutes: Int, title: String, context: android.content.Context, pendingResult: android.content.BroadcastReceiver.PendingResult,
    ) = BackendSyncCoroutine(this, taskId, minutes, title, context, pendingResult).run()

    /**
     * Pushes every row returned by getAllForSync in one call and marks only the entries the server
     * sends back; a failed mark is only logged, and an error or offline result leaves every row
     * unmarked.
     */
    suspend fun processSync() {
        // Local changes that have not been sent to the server yet
        val localChanges = itemDao.getAllForSync()
        if (localChanges.isEmpty()) return

        val result = safeApiCall { remoteSource.pushChanges(localChanges) }
        when (result) {
            is ApiResult.Success -> {
                val synced = result.data
                if (synced.isNotEmpty()) {
                    try {
                        itemDao.markItemsSynced(synced)
                    } catch (e: Exception) {
                        Log.e("Sync", "Ошибка при обновлении статуса синхронизации в Room:", e)
                    }
                }
            }
            is ApiResult.Error -> {
                Log.w("Sync", "Не удалось отправить локальные изменения на сервер (офлайн/таймаут): " + result.exception.message)
            }
            else -> {}
        }
    }


}
