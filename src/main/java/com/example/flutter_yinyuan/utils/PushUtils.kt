/*
 * Fetches this app's push token on a new thread and posts it, with the device brand, as a token
 * PushEvent on the default EventBus, so the result reaches only subscribers, never the caller.
 */
package com.example.flutter_yinyuan.utils

import android.content.Context
import android.os.Build

import com.example.flutter_yinyuan.PushEvent
import com.huawei.hms.aaid.HmsInstanceId

import org.greenrobot.eventbus.EventBus

object PushUtils {

    private const val APP_ID = "flutter_yinyuan"

    var initUri: String? = null

    fun getToken(context: Context) {
        Thread {
            val token = HmsInstanceId.getInstance(context).getToken(APP_ID, "HCM")
            EventBus.getDefault().post(PushEvent("token", token, Build.BRAND))
        }.start()
    }
}
