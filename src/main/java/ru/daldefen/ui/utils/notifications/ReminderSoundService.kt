package ru.daldefen.ui.utils.notifications

import android.app.ActivityOptions
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.WearableExtender
import androidx.core.app.ServiceCompat
import androidx.core.net.toUri
import ru.daldefen.MainActivity
import ru.daldefen.R

class ReminderSoundService : Service() {

    /**
     * Kept across onStartCommand calls so that a repeated start while the sound plays does not
     * create a second player; it is released and set to null in onDestroy.
     */
    var alarmPlayer: MediaPlayer? = null

    /**
     * A channel that already exists keeps the importance it was first created with, so changed
     * channel settings only take effect under a new id.
     */
    val phoneChannelId = "UrgentTaskChannel_Phone_v40"
    val watchChannelId = "UrgentTaskChannel_Watch_v40"

    /**
     * NotificationReceiver also cancels the literal 105, so the two values must stay equal.
     */
    val foregroundNotificationId = 105
    val reminderNotificationId = 106

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java) ?: return

        // 1. Канал для ТЕЛЕФОНА (будильник, звук, экран)
        val phoneChannel = NotificationChannel(
            phoneChannelId,
            "Срочные напоминания (Телефон)",
            NotificationManager.IMPORTANCE_HIGH
        )
        // Public visibility shows the full title on the lock screen instead of a redacted version.
        phoneChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        manager.createNotificationChannel(phoneChannel)

        // 2. Канал для ЧАСОВ
        val watchChannel = NotificationChannel(
            watchChannelId,
            "Уведомления для Смарт-часов",
            NotificationManager.IMPORTANCE_MIN
        )
        watchChannel.description = "Служебный канал передачи данных на носимые устройства"
        manager.createNotificationChannel(watchChannel)
    }

    override fun onDestroy() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Both notifications are removed before the player is released; super.onDestroy runs last.
        nm.cancel(foregroundNotificationId)
        nm.cancel(reminderNotificationId)
        alarmPlayer?.let {
            // stop() is called only while the player is playing, but release() always runs to free
            // the native player, and clearing the field keeps later code away from the released
            // object.
            if (it.isPlaying) it.stop()
            it.release()
        }
        alarmPlayer = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("SERVICE_DEBUG", "🚨 СЕРВИС: Запуск onStartCommand")
        // With START_STICKY (see the return below), a restart after the process is killed can
        // arrive with a null intent; that case returns without going foreground or playing sound.
        if (intent == null) {
            Log.w("SERVICE_DEBUG", "❌ Интент пустой, экстренный выход.")
            return START_NOT_STICKY
        }

        val taskId = intent.getStringExtra("EXTRA_TASK_ID") ?: "0"
        val title = intent.getStringExtra("EXTRA_TITLE") ?: "06:00 ⏰"

        val fullLink = "app://item?item_id=$taskId"
        val linkUri = fullLink.toUri()

        val openTaskIntent = Intent(Intent.ACTION_VIEW, linkUri, this, MainActivity::class.java).apply {
            data = linkUri
            putExtra("link", fullLink)
            putExtra("TASK_ID", taskId)
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP with
            // SINGLE_TOP reuses a running MainActivity instead of stacking another one.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
        }

        val options = ActivityOptions.makeBasic()
        // Android 14 and later take a start mode, Android 13 takes the older boolean, and on
        // earlier versions no option is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            options.setPendingIntentBackgroundActivityStartMode(
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            options.setPendingIntentBackgroundActivityLaunchAllowed(true)
        }

        // The request code is taskId.hashCode() combined with FLAG_UPDATE_CURRENT, so a second
        // alarm for the same task refreshes this PendingIntent's extras instead of creating a new
        // one.
        val appPendingIntent = PendingIntent.getActivity(
            this, taskId.hashCode(), openTaskIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            options.toBundle()
        )

        // --- НАМЕРЕНИЯ ШЕДУЛЕРА ---
        val stopIntent = Intent(this, NotificationReceiver::class.java).apply {
            action = "ACTION_STOP_ALARM"
            putExtra("EXTRA_TASK_ID", taskId)
        }
        // This reuses the activity's request code, but a broadcast PendingIntent never matches an
        // activity one, so the two do not replace each other.
        val stopPendingIntent = PendingIntent.getBroadcast(
            this, taskId.hashCode(), stopIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val snooze5Intent = Intent(this, NotificationReceiver::class.java).apply {
            action = "ACTION_SNOOZE_NOTIFICATION"
            putExtra("EXTRA_TASK_ID", taskId)
            putExtra("EXTRA_TEXT", title)
            putExtra("EXTRA_MINUTES", 5)
        }
        // The two snooze intents share their action and component, and extras are not part of
        // PendingIntent matching, so the different codes ("42_5m" versus "42_10m") keep the
        // 10-minute one from overwriting the 5-minute extras.
        val snooze5PendingIntent = PendingIntent.getBroadcast(
            this, "${taskId}_5m".hashCode(), snooze5Intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val snooze10Intent = Intent(this, NotificationReceiver::class.java).apply {
            action = "ACTION_SNOOZE_NOTIFICATION"
            putExtra("EXTRA_TASK_ID", taskId)
            putExtra("EXTRA_TEXT", title)
            putExtra("EXTRA_MINUTES", 10)
        }
        val snooze10PendingIntent = PendingIntent.getBroadcast(
            this, "${taskId}_10m".hashCode(), snooze10Intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // ==========================================
        // БЛОК А: УВЕДОМЛЕНИЕ ДЛЯ ТЕЛЕФОНА
        // ==========================================
        val phoneBuilder = NotificationCompat.Builder(this, phoneChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setOngoing(true)
            .setContentIntent(appPendingIntent)
            .setFullScreenIntent(appPendingIntent, true)
            .addAction(0, getString(R.string.reminder_action_stop), stopPendingIntent)
            .addAction(0, getString(R.string.reminder_action_5m), snooze5PendingIntent)
            .addAction(0, getString(R.string.reminder_action_10m), snooze10PendingIntent)
            .setLocalOnly(true) // Только на телефоне, на часы не пересылается
        val phoneNotification = phoneBuilder.build()

        try {
            // The Q-and-later branch passes the special-use foreground type; older versions use
            // the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(
                    this,
                    foregroundNotificationId,
                    phoneNotification,
                    android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )
            } else {
                startForeground(foregroundNotificationId, phoneNotification)
            }
            Log.d("SERVICE_DEBUG", "✅ Телефонное уведомление успешно выведено на экран.")
        } catch (e: Exception) {
            Log.e("SERVICE_DEBUG", "Ошибка startForeground: ${e.message}")
        }

        // ==========================================
        // БЛОК Б: УВЕДОМЛЕНИЕ ДЛЯ ЧАСОВ
        // ==========================================
        val watchBuilder = NotificationCompat.Builder(this, watchChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setOngoing(false)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(appPendingIntent)
            .setColor(Color.WHITE)

        // Надеваем модификатор только в самом конце
        val wearableExtender = WearableExtender()
            .setHintContentIntentLaunchesActivity(true)
        // The extender hints that tapping the content on the watch opens an activity on the phone.
        val finalWatchNotification = watchBuilder.extend(wearableExtender).build()


        // ВЫВОД УВЕДОМЛЕНИЙ
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This uses its own id, 106, so it appears beside the foreground notification 105 instead
        // of replacing it.
        notificationManager.notify(reminderNotificationId, finalWatchNotification)

        // ==========================================
        // БЛОК В: ЗВУК И ВИБРАЦИЯ
        // ==========================================
        try {
            // A new player is made only when none is playing, so a second start during the alarm
            // updates only the notifications.
            if (alarmPlayer == null || !alarmPlayer!!.isPlaying) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

                // The attributes go to create(), which sets them before it prepares the player.
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // If create returns null, the next line throws and the catch below skips both
                // sound and vibration.
                val player = MediaPlayer.create(applicationContext, R.raw.alarm_sound, audioAttributes, audioManager.generateAudioSessionId())
                // Looping keeps the sound going until onDestroy stops it.
                player.isLooping = true
                player.start()
                alarmPlayer = player

                // Android 12 and later get the default vibrator from VibratorManager, and earlier
                // versions use the Vibrator service; if either lookup returns null, nothing
                // vibrates.
                val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager = applicationContext.getSystemService(VibratorManager::class.java)
                    vibratorManager?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    applicationContext.getSystemService(Vibrator::class.java)
                }
                // This is a single one-second pulse, not a repeating pattern like the sound.
                vibrator?.vibrate(VibrationEffect.createOneShot(1000L, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // РАЗБУДИТЬ ЭКРАН
        try {
            val powerManager = getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
            // The screen is woken only when it is off or the keyguard is locked.
            if (!powerManager.isInteractive || keyguardManager.isKeyguardLocked) {
                @Suppress("DEPRECATION")
                val wakeLock = powerManager.newWakeLock(
                    android.os.PowerManager.FULL_WAKE_LOCK or
                            android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "AudioMix"
                )
                // The 5000 ms timeout releases the wake lock by itself, so it is never released
                // explicitly.
                wakeLock.acquire(5000L)
            }
        } catch (e: Exception) {
            Log.e("SERVICE_DEBUG", "Ошибка WakeLock: ${e.message}")
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case handled at the top.
        return START_STICKY
    }


}
