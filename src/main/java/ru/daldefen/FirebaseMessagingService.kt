package ru.daldefen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import unnamed.NotificationBuilder
import com.google.firebase.messaging.RemoteMessage

/**
 * Every incoming message produces its own notification that opens MainActivity.
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
        // The channel the notifications below are posted to; creating it again is harmless.
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(NotificationChannel("items_channel", "Задачи", NotificationManager.IMPORTANCE_HIGH))
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The title and body come from the notification payload, else from the data map.
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"]

        // Ссылка для перехода из уведомления
        val deepLink = message.data["link"]

        // Создаем Intent для открытия MainActivity
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            deepLink?.let {
                // MainActivity.handleIntent reads this data URI before the "link" extra, so the
                // data key decides where the tap leads.
                data = Uri.parse(it)
            }
        }

        // Создаем PendingIntent с уникальным requestCode
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(), // Уникальный requestCode
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Строим уведомление
        val builder = NotificationBuilder(this, "items_channel")
        builder.notification.icon = R.drawable.shopping_cart
        builder.contentTitle = NotificationBuilder.limitLength(title)
        builder.contentText = NotificationBuilder.limitLength(body)
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        builder.priority = 1 // высокий приоритет
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.contentIntent = pendingIntent

        // Показываем уведомление
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time in milliseconds cut to Int, so each message adds a new
        // notification instead of replacing the last one.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    override fun onNewToken(token: String) {
        Log.d("FCM", "Новый токен: $token")
    }
}
