/*
 * Builds and posts a high-priority notification showing the given message, then returns it wrapped
 * as ForegroundInfo for a worker. On Android O and later it first registers the channel the
 * notification needs.
 */
@file:JvmName("WorkerUtils")

package com.example.quraanapp.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo

import com.example.quraanapp.R

fun makeStatusNotification(message: String, context: Context): ForegroundInfo {
    val name: CharSequence = "AhadithApp"
    val description = "Downloading Ahadith"
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel = "WORKER_NOTIFICATION"
    // A fixed ID means each call replaces the previous notification instead of adding another.
    var NOTIFICATION_ID = 1


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


        val mChannel = NotificationChannel(channel, name, importance)


        mChannel.description = "AhadithApp Notifications"

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        notificationManager?.createNotificationChannel(mChannel)
    }

    val mBuilder = NotificationCompat.Builder(context, channel)
        .setSmallIcon(R.mipmap.ic_launcher_round)
        .setContentTitle(description)
        .setContentText(message)
        .setPriority(NotificationCompat.PRIORITY_HIGH)


    val notificationManager: NotificationManagerCompat =
        NotificationManagerCompat.from(context)


    // Posting here shows the notification even if the caller never calls setForeground.
    notificationManager.notify(
        NOTIFICATION_ID,
        mBuilder.build()
    )



    // Rebuilt with the same ID, so the foreground notification replaces the posted one.
    return ForegroundInfo(NOTIFICATION_ID, mBuilder.build())


}
