package ru.daldefen;

import android.content.Intent;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import ru.daldefen.ui.utils.notifications.ReminderSoundService;

/**
 * 🎯 Приём HMS Push. Значения task_id и title берутся из data сообщения
 * 🎯 (remoteMessage.getDataOfMap()) и передаются в ReminderSoundService.
 */
public final class App0600HmsMessageService extends HmsMessageService {
    private static final String HMS_LOG_TAG = "HMS_DEBUG";
    private static final String LOG_TAG_TOKEN_SUCCESS = "MyHmsMessageService";

    /**
     * 🎯 Получение нового push-токена.
     */
    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);

        // Сам токен в лог не пишем.
        Log.d(LOG_TAG_TOKEN_SUCCESS, "New token received");
    }

    /**
     * 🎯 Читает task_id и title из data, подставляя значения по умолчанию,
     * 🎯 если ключа нет, и запускает ReminderSoundService как foreground-сервис.
     *
     * @param remoteMessage - входящее сообщение с пушем
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(HMS_LOG_TAG, "==================================================");
        Log.d(HMS_LOG_TAG, "🚨 ПОЛУЧЕНО НОВОЕ УВЕДОМЛЕНИЕ HMS");
        Log.d(HMS_LOG_TAG, "==================================================");

        // A null message only produces the banner above; no service is started.
        if (remoteMessage != null) {

            // ================================================================================
            // 🧠 РАСПАКОВЫВАЕМ СОДЕРЖИМОЕ ДАННЫХ
            // ================================================================================
            final Map<String, String> data = remoteMessage.getDataOfMap();

            // /////////////////  ИЩЕМ КЛЮЧ "task_id" В ДАННЫХ
            // ================================================================================
            final String taskId = data.get("task_id") != null ? data.get("task_id") : "0";
            // ================================================================================


            // ////// ИЩЕМ КЛЮЧ "title" В ДАННЫХ
            final String title = data.get("title") != null ? data.get("title") : "06:00 ⏰";


            // ================================================================================
            // ✅ ВЫВОД РАЗОБРАННЫХ ДАННЫХ
            // ================================================================================
            Log.d(HMS_LOG_TAG, "🎯 Данные после парсинга:");
            Log.d(HMS_LOG_TAG, "   • task_id = [" + taskId + "]");
            Log.d(HMS_LOG_TAG, "   • title   = [" + title + "]");
            Log.d(HMS_LOG_TAG, "--------------------------------------------------");

            // ================================================================================
            // 🚀 ЗАПУСКАЕМ СЛУЖБУ ВОСПРОИЗВЕДЕНИЯ
            // ================================================================================
            final Intent serviceIntent = new Intent(this, ReminderSoundService.class);
            // The extra names are plain strings, so the receiving service must read exactly these
            // names.
            serviceIntent.putExtra("EXTRA_TASK_ID", taskId);
            serviceIntent.putExtra("EXTRA_TITLE", title);

            Log.d(HMS_LOG_TAG, "🚀 Запускаем ForegroundService со всеми extras...");
            // On Android 8.0 and later, a service started this way must call startForeground soon
            // after it starts, or the system stops the app.
            startForegroundService(serviceIntent);
            Log.d(HMS_LOG_TAG, "==================================================");
        }
    }
}
