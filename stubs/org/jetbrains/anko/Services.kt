/* Stand-in for Anko, a Kotlin helper library that is not served: the one extension the app uses. */
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
