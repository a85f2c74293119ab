/*
 * Answers whether the system lets this app post notifications, as reported by NotificationManager.
 */
package com.example.flutter_yinyuan.utils

import android.app.NotificationManager
import android.content.Context

object NotificationUtil {

    fun isNotificationEnabled(context: Context): Boolean =
        context.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
}
