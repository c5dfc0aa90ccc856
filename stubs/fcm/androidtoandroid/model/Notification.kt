/* Stand-in for the android-to-android FCM client library, which is not served: a push's title and body. */
package fcm.androidtoandroid.model

class Notification(val title: String, val body: String)
