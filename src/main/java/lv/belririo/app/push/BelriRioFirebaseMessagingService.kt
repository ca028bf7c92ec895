/*
 * Turns incoming Firebase messages into system notifications and forwards new push tokens.
 * onMessageReceived builds a notification on the "news" channel from the message title and body;
 * tapping it opens LoginActivity with push extras. onNewToken either stores the token in the
 * session when no one is signed in, or registers it with the user's auth token through a task
 * queue. Both helpers are fetched lazily and cast on use.
 */
package lv.belririo.app.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.api.AsyncTask
import lv.belririo.app.api.TaskQueue
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.login.LoginActivity
import pushutil.NotificationHelper
import app.push.PushTokenRegistrar
import app.push.ServiceProvider
import app.session.SessionState

/**
 * File-level counter shared by every message in the process. It gives each notification and its
 * PendingIntent its own id, and it starts at 0 each time the process starts.
 */
private var notificationCounter: Int = 0

class BelriRioFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Built on first use under a lock; callers cast the value, to NotificationHelper here and to
     * SessionState for sessionLazy.
     */
    private val notificationHelperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceProvider(this, 0))
    private val sessionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceProvider(this, 1))

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification
        val data: Map<String, String> = message.data
        val title = notification?.title ?: ""
        val body = notification?.body ?: ""
        // A missing notification gives an empty title and body and a badge count of 1.
        val count = notification?.notificationCount ?: 1

        val notificationHelper = this.notificationHelperLazy.value as NotificationHelper
        val context: Context = BelriRioApplication.instance

        val notificationId = notificationCounter
        notificationCounter++
        val sound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(
            context,
            "news"
        )
        // An empty title, which includes every message without a notification part, posts nothing,
        // but the id has already been used up.
        if (title.length != 0) {
            val tag: String? = notification?.tag

            AppLog.debug("Push notification:\n")
            AppLog.debug("Title [$title]\n")
            AppLog.debug("Body: [$body]\n")

            builder.setTicker(title)

            builder.setContentTitle(title)
            builder.setContentText(body)

            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setAutoCancel(true)
            builder.setNumber(count)
            builder.setColor(context.getColor(R.color.colorSecondary))

            builder.setChannelId("news")
            builder.setSound(sound)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))

            builder.setSmallIcon(R.drawable.notification_icon)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)

            val notificationIntent: Intent = Intent(context, LoginActivity::class.java)
            notificationIntent.putExtra("belririo.push", true)
            notificationIntent.putExtra("belririo.refresh_notifications", true)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Using notificationId as the request code keeps each tap intent separate.
            // FLAG_CANCEL_CURRENT replaces any earlier intent with the same code, and
            // FLAG_IMMUTABLE stops receivers from changing its extras.
            val contentIntent: PendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(contentIntent)

            try {
                // A SecurityException from notify is logged, and the notification is not shown.
                NotificationManagerCompat.from(context).notify(notificationId, builder.build())
            } catch (e: SecurityException) {
                AppLog.error(e)
            }
        }
    }

    override fun onNewToken(token: String) {
        AppLog.debug("onNewToken($token)")
        val session = this.sessionLazy.value as SessionState
        val profile = session.getProfile()
        val authToken = profile?.authToken
        if (authToken == null) {
            // No signed-in user: keep the token in the session
            session.pushToken = token
        } else {
            val taskQueue = TaskQueue()
            // With a signed-in user, the token is sent with that auth token on a fresh queue, and
            // waitCompletion is called before onNewToken returns.
            taskQueue.addAndStart(AsyncTask(PushTokenRegistrar(this, token, authToken)))
            taskQueue.waitCompletion()
        }
    }
}
