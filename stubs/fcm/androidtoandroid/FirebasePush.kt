/*
 * Stand-in for the android-to-android FCM client library, which is not served: builds the legacy
 * FCM send message for a topic and has PushNotificationTask post it.
 */
package fcm.androidtoandroid

import fcm.androidtoandroid.connection.PushNotificationTask
import fcm.androidtoandroid.model.Notification

import org.json.JSONObject

class FirebasePush(private val serverKey: String) {

    var asyncResponse: PushNotificationTask.AsyncResponse? = null

    private var notification: Notification? = null

    fun setNotification(notification: Notification) {
        this.notification = notification
    }

    fun sendToTopic(topic: String) {
        val message = JSONObject().put("to", "/topics/$topic")
        notification?.let {
            message.put("notification", JSONObject().put("title", it.title).put("body", it.body))
        }
        PushNotificationTask(serverKey, asyncResponse).execute(message.toString())
    }
}
