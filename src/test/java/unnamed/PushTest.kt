/*
 * Robolectric tests of the push and alarm path. An HMS data message becomes a start of
 * ReminderSoundService, which posts notifications, loops a MediaPlayer and vibrates. Broadcasts to
 * NotificationReceiver then stop the alarm or snooze the item. A Firebase message posts a
 * notification whose tap opens MainActivity. Each test gets a fresh app, database and items
 * backend from AppRule, and reads every result through Robolectric shadows rather than real system
 * services: started and stopped services, posted notifications and vibration time.
 */
package unnamed

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import com.google.firebase.messaging.RemoteMessage
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import ru.daldefen.App0600HmsMessageService
import ru.daldefen.FirebaseMessagingService
import ru.daldefen.MainActivity
import ru.daldefen.ui.utils.notifications.NotificationReceiver
import ru.daldefen.ui.utils.notifications.ReminderSoundService

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val rule = AppRule()
    /**
     * A getter, so every read shadows the NotificationManager of the current test's application,
     * never one captured when the class was built.
     */
    private val notifications get() = shadowOf(rule.app.getSystemService(NotificationManager::class.java))

    /**
     * Starts the HMS service once with the JSON in its data extra and returns the service that
     * start led to. nextStartedService removes the entry it returns, so two calls in one test each
     * see their own start.
     */
    private fun hmsPush(data: JSONObject): Intent {
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(App0600HmsMessageService::class.java,
            Intent("com.huawei.push.action.MESSAGING_EVENT").putExtra("data", data.toString())).create().startCommand(0, 1)
        return shadowOf(rule.app).nextStartedService
    }

    @Test fun hmsPushStartsTheAlarmService() {
        // The task_id and title fields of the data reach the alarm service as EXTRA_TASK_ID and
        // EXTRA_TITLE.
        val started = hmsPush(JSONObject().put("task_id", "42").put("title", "Wake"))
        assertEquals(ReminderSoundService::class.java.name, started.component!!.className)
        assertEquals("42" to "Wake", started.getStringExtra("EXTRA_TASK_ID") to started.getStringExtra("EXTRA_TITLE"))
        // An empty data object shows the defaults the push falls back to: task id "0" and the
        // title "06:00 ⏰".
        val defaults = hmsPush(JSONObject())
        assertEquals("0" to "06:00 ⏰", defaults.getStringExtra("EXTRA_TASK_ID") to defaults.getStringExtra("EXTRA_TITLE"))
    }

    @Test fun alarmServiceRingsAndStopStopsIt() {
        // Robolectric's MediaPlayer can only prepare and play a data source it has media info for.
        // A 400 ms duration with a 0 ms preparation delay lets the service's player start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(400, 0) }
        val intent = Intent(rule.app, ReminderSoundService::class.java).putExtra("EXTRA_TASK_ID", "42").putExtra("EXTRA_TITLE", "Wake")
        // The built service is kept so that its alarmPlayer can be inspected.
        val service = Robolectric.buildService(ReminderSoundService::class.java, intent).create().startCommand(0, 1).get()
        val alarm = notifications.getNotification(105)
        // Notification 105 must carry exactly these three action titles, in this order.
        // Notification 106 only has to exist.
        assertEquals(listOf("Выключить", "+5 мин", "+10 мин"), alarm.actions.map { it.title.toString() })
        assertTrue(notifications.getNotification(106) != null)
        assertTrue(service.alarmPlayer!!.isLooping && service.alarmPlayer!!.isPlaying)
        // ShadowVibrator records the duration of the last vibrate call, so the service asked for
        // 1000 ms.
        assertEquals(1000L, shadowOf(rule.app.getSystemService(Vibrator::class.java)).milliseconds)

        // sendBroadcast only queues delivery on the main looper. idle() runs NotificationReceiver
        // before the checks.
        rule.app.sendBroadcast(Intent(rule.app, NotificationReceiver::class.java).setAction("ACTION_STOP_ALARM"))
        shadowOf(Looper.getMainLooper()).idle()
        // The stop action both stops ReminderSoundService and cancels notification 105.
        assertEquals(ReminderSoundService::class.java.name, shadowOf(rule.app).nextStoppedService.component!!.className)
        assertNull(notifications.getNotification(105))
    }

    @Test fun snoozeMovesTheReminderAndPushesTheItem() {
        runBlocking {
            // Item a has an empty title and b has one of its own. The checks below expect a to
            // take the snooze text "Wake" and b to keep "Keep".
            rule.repo.saveItem(ListItem(id = "a", title = ""))
            rule.repo.saveItem(ListItem(id = "b", title = "Keep"))
        }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(400, 0) }
        // An alarm is running before the snoozes, so the test can see them end it.
        Robolectric.buildService(ReminderSoundService::class.java, Intent(rule.app, ReminderSoundService::class.java)).create().startCommand(0, 1)
        // Read before the broadcasts, so it is a lower bound for the time the receiver adds the
        // minutes to.
        val before = LocalDateTime.now()
        for ((id, minutes) in listOf("a" to 5, "b" to 10)) {
            rule.app.sendBroadcast(Intent(rule.app, NotificationReceiver::class.java).setAction("ACTION_SNOOZE_NOTIFICATION")
                .putExtra("EXTRA_TASK_ID", id).putExtra("EXTRA_MINUTES", minutes).putExtra("EXTRA_TEXT", "Wake"))
        }
        // The snooze work finishes on other threads. Both items showing up on the backend means
        // the sync ran for each.
        waitFor { rule.backend!!.item("a") != null && rule.backend!!.item("b") != null }
        for ((id, minutes, title) in listOf(Triple("a", 5L, "Wake"), Triple("b", 10L, "Keep"))) {
            val item = runBlocking { ItemMapper.toListItem(rule.dao.getById(id)!!) }
            assertEquals(title, item.title)
            // The reminder must lie between before plus the snooze (less one second of slack) and
            // now plus the snooze. With before at 9:00:00 and 5 minutes, anything from 9:04:59 to
            // the current time plus 5 minutes passes.
            assertTrue(item.base.date!! in before.plusMinutes(minutes).minusSeconds(1)..LocalDateTime.now().plusMinutes(minutes))
            assertTrue(item.base.active)
        }
        // Each snooze ends the alarm: the service stops and its notification goes.
        waitFor { shadowOf(rule.app).nextStoppedService?.component?.className == ReminderSoundService::class.java.name }
        assertNull(notifications.getNotification(105))
    }

    @Test fun cancelledSnoozeStillEndsTheAlarm() {
        var pending: BroadcastReceiver.PendingResult? = null
        rule.app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { pending = goAsync() }
        }, IntentFilter("snooze"), Context.RECEIVER_EXPORTED)
        rule.app.sendBroadcast(Intent("snooze"))
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking {
            // CoroutineStart.ATOMIC makes the body start running even though the job is cancelled
            // before its first dispatch. The cancellation therefore hits backendSyncCoroutine from
            // inside instead of keeping it from starting.
            val job = launch(start = CoroutineStart.ATOMIC) { rule.repo.backendSyncCoroutine("a", 5, "Wake", rule.app, pending!!) }
            job.cancel()
            job.join()
        }
        // Although it was cancelled, the coroutine still stopped the alarm service.
        assertEquals(ReminderSoundService::class.java.name, shadowOf(rule.app).nextStoppedService.component!!.className)
    }

    @Test fun firebasePushOpensMainActivityWithTheLink() {
        // The service is only created, not started: onMessageReceived is called directly with a
        // hand-built message.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").addData("title", "T").addData("body", "B")
            .addData("link", "app://item?item_id=7").build())
        // single() also fails the test unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        // The intent saved in the notification's content PendingIntent is what a tap would launch.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("app://item?item_id=7", tap.dataString)
        // "android.title" is the key of Notification.EXTRA_TITLE, the title set on the
        // notification.
        assertEquals("T", posted.extras.getString("android.title"))
    }
}
