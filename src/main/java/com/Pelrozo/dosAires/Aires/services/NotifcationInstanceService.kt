/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a system notification.
 * onMessageReceived picks a path: a message with an empty data map uses the title and body of its
 * notification part, while any other message uses the data map's "title" and "body" keys. Both
 * mostarNotificacoes overloads register the same "Aires-client" channel on Android O and later,
 * then build the notification and post it under a random id, so a new push does not normally
 * replace an earlier one.
 */
package com.Pelrozo.dosAires.Aires.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.ManjardosAires.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

import org.jetbrains.anko.notificationManager

class NotifcationInstanceService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        if (remoteMessage != null) {
            if(remoteMessage.data.isEmpty()) {
                // The !! operators throw if a message carries neither a data payload nor a
                // notification part.
                mostarNotificacoes(remoteMessage.notification!!.title,remoteMessage.notification!!.body)
            } else {
                mostarNotificacoes(remoteMessage.data)
            }

        }
    }

    /**
     * Only hands the token to the superclass; nothing here stores or sends it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }


    /* Constrói a notificação com o título e o corpo recebidos nos dados da mensagem */
    private fun mostarNotificacoes(data: Map<String,String>) {
        val vibrationPattern: LongArray = longArrayOf(0,1000,500,1000)
        val NOTIFICATION_CHANNEL_ID = "Aires-client"
        // toString on a missing key yields the text "null", so the notification shows "null"
        // instead of failing.
        val titulo = data["title"].toString()
        val body = data["body"].toString()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Configura a notificação
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every message keeps a single channel.
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = getString(R.string.app_name)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.vibrationPattern =  vibrationPattern
            manager.createNotificationChannel(notificationChannel)

        }

        // On O and later this id must match the channel created above, or the notification is not
        // shown.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.ic_stat_name)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_stat_name))
        builder.setContentTitle(titulo)
        builder.setContentText(body)
        builder.setContentInfo("Info")

        // Posts through Anko's notificationManager property rather than the manager fetched above;
        // a negative random id is still a valid notification id.
        notificationManager.notify(Random.nextInt(), builder.build())

    }

    // Notificações vindas do campo notification da mensagem

    private fun mostarNotificacoes(titulo: String?, body: String?) {
        // Same channel and builder setup as the data overload; only the source of title and body
        // differs, and either may be null.
        val vibrationPattern: LongArray = longArrayOf(0,1000,500,1000)
        val NOTIFICATION_CHANNEL_ID = "Aires-client"

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Configura a notificação
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = getString(R.string.app_name)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.vibrationPattern =  vibrationPattern
            manager.createNotificationChannel(notificationChannel)

        }

        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.ic_stat_name)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_stat_name))
        builder.setContentTitle(titulo)
        builder.setContentText(body)
        builder.setContentInfo("Info")

        notificationManager.notify(Random.nextInt(), builder.build())

    }

}
