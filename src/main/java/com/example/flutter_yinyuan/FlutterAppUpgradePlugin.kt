/*
 * Exposes two native calls to Dart over the "InitializeMap" method channel: one starts push-token
 * retrieval through PushUtils, the other reports whether notifications are enabled. Both calls
 * read mContext, a companion-level field that every instance shares. It is set from the attached
 * activity, or from the Registrar's activity on the old registration path. Since it is lateinit, a
 * call that arrives before any activity is attached throws instead of running.
 */
package com.example.flutter_yinyuan

import android.content.Context

import com.example.flutter_yinyuan.utils.NotificationUtil
import com.example.flutter_yinyuan.utils.PushUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import kotlin.jvm.JvmStatic

//调起应用获取push_token插件
class FlutterAppUpgradePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    companion object {
        lateinit var mContext: Context
        // Registration through the old Registrar API; mirrors onAttachedToEngine.
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {

            mContext = registrar.activity()
            val channel = MethodChannel(registrar.messenger(), "InitializeMap")
            channel.setMethodCallHandler(FlutterAppUpgradePlugin())

        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The config-change and detach callbacks below leave this unchanged, so mContext keeps the
        // last activity attached.
        mContext = binding.activity;
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivity() {

    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // A fresh instance handles the channel, but it still sees the context set on this instance
        // because mContext lives in the companion.
        val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "InitializeMap")
        channel.setMethodCallHandler(FlutterAppUpgradePlugin())
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when {
            call.method == "toAndroid" -> {
                PushUtils.getToken(mContext)
                // The reply is always the fixed string "success"; no token value is passed back on
                // this channel.
                result.success("success")
            }
            call.method == "toAndroidNotification" -> {
                if(NotificationUtil.isNotificationEnabled(mContext)){
                    result.success("success")
                }else{
                    result.success("fail")
                }
            }
            else -> {
                // Any method name other than the two above is reported to Dart as not implemented.
                result.notImplemented()
            }
        }
    }
}
