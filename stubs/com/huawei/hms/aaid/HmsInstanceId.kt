// Stand-in for HMS Push Kit (served only by its maker): issues each install its own token and keeps it.
package com.huawei.hms.aaid

import android.content.Context

import java.util.UUID

class HmsInstanceId(private val context: Context) {

    companion object {
        fun getInstance(context: Context) = HmsInstanceId(context)
    }

    fun getToken(appId: String, scope: String): String {
        val prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE)
        // Makes a random UUID; HMS fetches tokens from its servers.
        return prefs.getString(appId + scope, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(appId + scope, it).apply()
        }
    }
}
