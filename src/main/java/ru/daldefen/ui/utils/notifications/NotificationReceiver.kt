/*
 * Handles the stop and snooze buttons on the alarm notification that ReminderSoundService posts.
 * Stop ends that service and removes its notification. Snooze reads the minutes and title from the
 * intent and hands them, with the task id, to the sync repository on an IO coroutine.
 */
package ru.daldefen.ui.utils.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.daldefen.Application0600

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Получаем репозиторий из контейнера
        val container = (context.applicationContext as Application0600).container
        val syncRepository = container.syncRepository

        val action = intent?.action

        if (intent != null) {
            // Берем ID задачи сразу
            val taskId = intent.getStringExtra("EXTRA_TASK_ID") ?: "0"

            when (action) {
                "ACTION_STOP_ALARM" -> {
                    Log.d("RECEIVER_DEBUG", "⏹️ Нажата кнопка Выключить звук")
                    val serviceIntent = Intent(context, ReminderSoundService::class.java)
                    context.stopService(serviceIntent)

                    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // 105 is ReminderSoundService's foregroundNotificationId, so the alarm
                    // notification is removed here right away, without waiting for the service's
                    // onDestroy.
                    nm.cancel(105)
                }

                "ACTION_SNOOZE_NOTIFICATION" -> {
                    // The service always sends 5 or 10, so the default of 10 applies only when the
                    // extra is absent.
                    val minutes = intent.getIntExtra("EXTRA_MINUTES", 10)
                    val title = intent.getStringExtra("EXTRA_TEXT") ?: ""

                    Log.d("RECEIVER_DEBUG", "⏰ Нажата кнопка Отложить на $minutes мин для задачи: $taskId")

                    // goAsync() продлевает жизнь ресивера на время работы корутины
                    val pendingResult = goAsync()
                    CoroutineScope(Dispatchers.IO).launch {
                        // The broadcast stays pending until pendingResult.finish() is called, and
                        // this method never calls it, so finishing is left to
                        // backendSyncCoroutine, which receives the result.
                        syncRepository.backendSyncCoroutine(taskId, minutes, title, context, pendingResult)
                    }
                }
            }
        }
    }
}
