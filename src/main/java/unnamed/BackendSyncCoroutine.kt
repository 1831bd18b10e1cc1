/*
 * Fetches one item by query from the repository and, on Success, saves a copy with a fresh expiry
 * and a fallback title, then uploads pending changes. Non-Success results and exceptions are only
 * logged. The broadcast's pending result is finished at the end.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class BackendSyncCoroutine(
    private val repository: SyncRepository,
    private val query: String,
    private val ttlMinutes: Int,
    private val defaultValue: String,
    private val context: Context,
    private val pendingResult: BroadcastReceiver.PendingResult
) {
    suspend fun run() {
        try {
            val result = repository.getItemById(query)

            if (result is Success) {
                // The expiry moment is the current time plus ttlMinutes, so 15 gives fifteen
                // minutes from now.
                val freshExpiry = Expiry(
                    localDateTime = LocalDateTime.now().plusMinutes(ttlMinutes.toLong()),
                    ttlMinutes = 1
                )

                // Only an exactly empty title is replaced by defaultValue; a title of spaces is
                // kept as is.
                val finalTitle = if (result.data.title.isEmpty()) {
                    defaultValue
                } else {
                    result.data.title
                }

                val updatedItem = result.data.copy(
                    title = finalTitle,
                    expiry = freshExpiry
                )

                repository.syncItem(updatedItem)

                // Reached only if syncItem returned without throwing.
                repository.uploadPending()

                Log.d("RECEIVER_DEBUG", "✅ Данные успешно синхронизированы с бэком.")

            } else {
                Log.e("RECEIVER_DEBUG", "❌ Ошибка: Репозиторий вернул не Success статус.")
            }

        } catch (e:Exception){
            // Errors from the fetch, save or upload land here and are logged, not rethrown.
            Log.e("RECEIVER_DEBUG", "❌ Ошибка сети при откладывании: ${e.message}")
            e.printStackTrace()
        }
        finally {
            // Runs on every path, including a non-Success result, a thrown exception or a
            // cancellation (NonCancellable), so the pending broadcast result is always finished.
            withContext(NonCancellable + Dispatchers.IO) {
                finishPendingResult(context, pendingResult)
            }
        }
    }
}
