/*
 * Stand-in for the android-to-android FCM client library, which is not served: POSTs a message
 * with the server key off the main thread, then hands the reply, or the error, to the main thread.
 * The address is the system property fcm.androidtoandroid.url, by default FCM's legacy endpoint.
 */
package fcm.androidtoandroid.connection

import android.os.Handler
import android.os.Looper

import java.net.HttpURLConnection
import java.net.URL

class PushNotificationTask(private val serverKey: String, private val asyncResponse: AsyncResponse?) {

    interface AsyncResponse {
        fun onFinishPush(ouput: String)
    }

    fun execute(message: String) {
        val mainThread = Handler(Looper.getMainLooper())
        Thread {
            val reply = try {
                val connection = URL(System.getProperty(URL_PROPERTY, DEFAULT_URL)).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Authorization", "key=$serverKey")
                connection.outputStream.use { it.write(message.toByteArray()) }
                val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                stream?.bufferedReader()?.use { it.readText() } ?: connection.responseMessage
            } catch (e: Exception) {
                e.toString()
            }
            mainThread.post { asyncResponse?.onFinishPush(reply) }
        }.start()
    }

    companion object {
        const val URL_PROPERTY = "fcm.androidtoandroid.url"
        const val DEFAULT_URL = "https://fcm.googleapis.com/fcm/send"
    }
}
