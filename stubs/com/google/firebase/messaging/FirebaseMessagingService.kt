/*
 * Stand-in for Firebase Cloud Messaging's receiving side, a messaging service that can't be had
 * here: a push arrives as this service being started with an Intent whose extras are the message.
 * Extras named "notification.title" and "notification.body" make its notification part; every
 * other extra is a data entry.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}

class RemoteMessage(extras: Bundle) {

    val data: Map<String, String> = extras.keySet()
        .filter { !it.startsWith(NOTIFICATION) }
        .associateWith { extras.getString(it, "") }

    val notification: Notification? =
        if (extras.keySet().any { it.startsWith(NOTIFICATION) })
            Notification(extras.getString(NOTIFICATION + "title"), extras.getString(NOTIFICATION + "body"))
        else null

    class Notification(val title: String?, val body: String?)

    companion object {
        const val NOTIFICATION = "notification."
    }
}
