/*
 * Talks to the items backend and converts items between the domain, database and wire shapes.
 * RemoteSource sends JSON over HttpURLConnection on the IO dispatcher, ItemDto turns JSON into
 * DTOs and back, and ItemMapper moves values between ListItem, SyncItem rows and ItemDto.
 * BaseRepository wraps such calls. It returns Offline before any request when NetworkMonitor sees
 * no connection, and Error for any thrown exception, including the IOException that request throws
 * on a non-2xx status.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ru.daldefen.R

/** Result of a repository call. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>(), DataResult<T> {
        val value: T get() = data
    }
    data class Error(val exception: Throwable) : ApiResult<Nothing>()
    data object Offline : ApiResult<Nothing>()
    data object Loading : ApiResult<Nothing>()
}

/** Whether the device has a connected network. */
class NetworkMonitor(context: Context) {
    /**
     * getSystemService may return null; currentState is then false, so safeApiCall returns
     * Offline.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    fun currentState(): Boolean = connectivity?.activeNetworkInfo?.isConnected == true
}

open class BaseRepository(private val networkMonitor: NetworkMonitor) {
    /** Offline without a network; a thrown exception becomes Error. */
    suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> {
        // The network check comes first, so no request is attempted while offline.
        if (!networkMonitor.currentState()) return ApiResult.Offline
        return try {
            ApiResult.Success(call())
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
    }
}

object IdGenerator {
    fun newId(): String = UUID.randomUUID().toString()
}

/** A date as the backend sends it: epoch millis and its flag. */
data class DateDto(val date: Long?, val active: Boolean)

/** An item as the backend stores it. */
data class ItemDto(
    val id: String,
    val title: String,
    val createdAt: Long?,
    val description: String?,
    val notes: String?,
    val base: DateDto,
    val recurrence: Repetition,
    val item: DateDto,
    val status: Int,
    val timezoneOffset: Int,
    val updatedAt: Long?,
) {
    /**
     * org.json's put drops the key when the value is null, so a null createdAt, description or
     * date is left out rather than sent as null; fromJson reads a missing field as null again.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("title", title).put("createdAt", createdAt).put("description", description).put("notes", notes)
        .put("base", JSONObject().put("date", base.date).put("active", base.active))
        .put("recurrence", JSONObject().put("seriesId", recurrence.seriesId).put("count", recurrence.count)
            .put("period", recurrence.period?.name).put("completed", recurrence.completed))
        .put("item", JSONObject().put("date", item.date).put("active", item.active))
        .put("status", status).put("timezoneOffset", timezoneOffset).put("updatedAt", updatedAt)

    companion object {
        // isNull is true both for a missing name and for a JSON null, so either case gives null
        // instead of an exception.
        private fun JSONObject.string(name: String) = if (isNull(name)) null else getString(name)
        private fun JSONObject.long(name: String) = if (isNull(name)) null else getLong(name)
        // An absent or non-object date becomes DateDto(null, false).
        private fun JSONObject.dateDto(name: String) = optJSONObject(name)?.let { DateDto(it.long("date"), it.optBoolean("active")) }
            ?: DateDto(null, false)

        fun fromJson(json: JSONObject): ItemDto {
            // An absent recurrence reads as an empty object, giving a Repetition with a null
            // series, count and period, and completed set to false.
            val recurrence = json.optJSONObject("recurrence") ?: JSONObject()
            // Only id and title are required, because getString throws JSONException when either
            // is missing. status and timezoneOffset fall back to 0, and count is read as a long
            // and then cut to an Int.
            return ItemDto(
                json.getString("id"), json.getString("title"), json.long("createdAt"), json.string("description"),
                json.string("notes"), json.dateDto("base"),
                Repetition(recurrence.string("seriesId"), recurrence.long("count")?.toInt(),
                    recurrence.string("period")?.let { ItemDao.parseInterval(it) }, recurrence.optBoolean("completed")),
                json.dateDto("item"), json.optInt("status"), json.optInt("timezoneOffset"), json.long("updatedAt"),
            )
        }
    }
}

/** Converts between the domain item, the Room row and the backend DTO. Local times are read in the system zone. */
object ItemMapper {
    fun toEpochMillis(time: LocalDateTime): Long = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Uses the stored fixed offset rather than the system zone: millis 0 with offset 3 gives 03:00
     * on the epoch day. Null millis gives null, and ZoneOffset.ofHours throws for offsets outside
     * -18..18.
     */
    fun fromEpochMillis(millis: Long?, offsetHours: Int): LocalDateTime? =
        millis?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.ofHours(offsetHours)) }

    /**
     * A row built from a local item gets false in the fourth slot and no modifiedAt, whereas
     * dtoToEntity gives true and the backend's updatedAt. The description travels in categoryId.
     */
    fun toEntity(item: ListItem) = SyncItem(
        item.id, item.description, toEpochMillis(item.createdAt), false, item.title, item.notes,
        ReminderSettings(item.base.active, item.base.date?.let(::toEpochMillis)), item.recurrence,
        Schedule(item.item.active, item.item.date?.let(::toEpochMillis)), item.status, item.timezoneOffset, null,
    )

    fun toListItem(entity: SyncItem) = ListItem(
        id = entity.id,
        title = entity.name,
        createdAt = fromEpochMillis(entity.created, entity.timeZone) ?: LocalDateTime.now(),
        description = entity.categoryId,
        notes = entity.notes,
        base = ReminderTime(fromEpochMillis(entity.base.reminderTime, entity.timeZone), entity.base.isImportant),
        recurrence = entity.recurrence,
        item = DueDate(fromEpochMillis(entity.info.value, entity.timeZone), entity.info.allDay),
        status = entity.status,
        timezoneOffset = entity.timeZone,
    )

    fun toItem(entity: SyncItem) = toListItem(entity)

    /** A row that came from the backend is already synced. */
    fun dtoToEntity(dto: ItemDto) = SyncItem(
        dto.id, dto.description, dto.createdAt, true, dto.title, dto.notes, ReminderSettings(dto.base.active, dto.base.date),
        dto.recurrence, Schedule(dto.item.active, dto.item.date), dto.status, dto.timezoneOffset, dto.updatedAt,
    )

    fun toDto(entity: SyncItem) = ItemDto(
        entity.id, entity.name, entity.created, entity.categoryId, entity.notes,
        DateDto(entity.base.reminderTime, entity.base.isImportant), entity.recurrence,
        DateDto(entity.info.value, entity.info.allDay), entity.status, entity.timeZone, entity.modifiedAt,
    )
}

/**
 * The items backend over HTTP + JSON. Its base URL is the setting `backend.url` (a system property),
 * else the string resource backend_url; it is read on every call.
 */
class RemoteSource(private val context: Context) {
    private val baseUrl: String
        get() = (System.getProperty("backend.url") ?: context.getString(R.string.backend_url)).trimEnd('/')

    /**
     * Runs the blocking connection on the IO dispatcher, so callers may be on the main thread.
     */
    private suspend fun request(method: String, path: String, body: String? = null): String = withContext(Dispatchers.IO) {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 5_000
            // A connection attempt waits at most 5 s and each read at most 10 s; a timeout
            // surfaces as an IOException.
            connection.readTimeout = 10_000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray and bufferedReader both use UTF-8, so the request body and
                // the response share one encoding.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Any status outside 2xx throws before the body is read, and the message carries the
            // code, method and path.
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode} for $method $path")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    suspend fun getItem(id: String): ItemDto = ItemDto.fromJson(JSONObject(request("GET", "/items/$id")))

    /** Items changed after [timestamp] (epoch millis). */
    suspend fun activeItems(timestamp: String): List<ItemDto> =
        JSONArray(request("GET", "/items?since=$timestamp")).let { array -> List(array.length()) { ItemDto.fromJson(array.getJSONObject(it)) } }

    /** Sends the items; returns the ids the backend accepted. */
    suspend fun pushChanges(items: List<SyncItem>): List<String> {
        val body = JSONArray(items.map { ItemMapper.toDto(it).toJson() }).toString()
        // Each row is mapped with toDto before it is sent. The reply must be a JSON array of id
        // strings, so an id the backend leaves out is missing from the returned list.
        return JSONArray(request("POST", "/items/sync", body)).let { array -> List(array.length()) { array.getString(it) } }
    }
}
