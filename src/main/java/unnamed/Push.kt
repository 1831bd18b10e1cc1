/*
 * Builds notifications and ends alarm broadcasts. NotificationBuilder keeps the title, text,
 * priority, intent, defaults and flags in fields and copies them all into one
 * NotificationCompat.Builder when build is called, so changes made after a build appear only in
 * the next one.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import androidx.core.app.NotificationCompat

/** A notification builder whose parts are set as fields (the icon through [notification]) and applied by [build]. */
class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)
    val notification = Notification()
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var priority = NotificationCompat.PRIORITY_DEFAULT
    var contentIntent: PendingIntent? = null
    private var flags = 0
    private var defaults = 0

    fun setFlag(flag: Int, on: Boolean) {
        // Sets or clears only the given bits: with flags at 0, setFlag(FLAG_AUTO_CANCEL, true)
        // sets that bit, and a later call with false clears it again.
        flags = if (on) flags or flag else flags and flag.inv()
    }

    fun setDefaults(defaults: Int) {
        this.defaults = defaults
    }

    /**
     * Of the flags, only the auto-cancel bit reaches the builder.
     */
    fun build(): Notification = builder.setSmallIcon(notification.icon).setContentTitle(contentTitle).setContentText(contentText)
        .setPriority(priority).setContentIntent(contentIntent).setDefaults(defaults)
        .setAutoCancel(flags and Notification.FLAG_AUTO_CANCEL != 0).build()

    companion object {
        private const val MAX_LENGTH = 5 * 1024

        // Cuts text longer than 5120 characters down to its first 5120; shorter text and null come
        // back unchanged.
        fun limitLength(text: CharSequence?): CharSequence? = if (text != null && text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH) else text
    }
}

suspend fun SyncRepository.uploadPending() = processSync()

/** Ends a snoozed alarm as Stop does (the service and notification 105), then finishes the broadcast. */
fun finishPendingResult(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
    context.stopService(android.content.Intent(context, ru.daldefen.ui.utils.notifications.ReminderSoundService::class.java))
    context.getSystemService(android.app.NotificationManager::class.java).cancel(105)
    // finish comes last because, once the broadcast is finished, the system may stop the process
    // before any later step runs.
    pendingResult.finish()
}
