/*
 * Bridges native push messages to Dart. Each PushEvent posted on the default EventBus is turned
 * into JSON with Gson and emitted on the "push_links/events" stream. Meanwhile, the
 * "push_links/method" channel answers "startInit" with the launch URI held in PushUtils.initUri.
 * The plugin subscribes to the bus only when Dart starts listening. It unsubscribes on cancel, on
 * engine detach and on activity detach. Events posted while it is not subscribed never reach this
 * plugin.
 */
package com.example.flutter_yinyuan

import android.app.Activity
import android.util.Log

import com.example.flutter_yinyuan.utils.PushUtils
import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler,
    ActivityAware {

    private var activity: Activity? = null
    /**
     * Sink saved in onListen; onPushEvent writes every event to it.
     */
    var events: EventChannel.EventSink? = null

    companion object {
        private const val TAG: String = "PushPlugin"
        private const val MESSAGES_CHANNEL = "push_links/method"
        private const val EVENTS_CHANNEL = "push_links/events"
        private val gson: Gson = Gson()

        /**
         * One instance serves as the handler for both channels on the same messenger.
         */
        private fun register(messenger: BinaryMessenger, plugin: PushPlugin) {
            MethodChannel(messenger, MESSAGES_CHANNEL).setMethodCallHandler(plugin)
            EventChannel(messenger, EVENTS_CHANNEL).setStreamHandler(plugin)
        }
    }

    /**
     * 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushEvent(pushEvent: PushEvent) {
        Log.i("$TAG-${pushEvent.type}", pushEvent.content)
        // Sent as a JSON string keyed by the property names, e.g.
        // {"type":"…","content":"…","brand":"…"}.
        events!!.success(gson.toJson(pushEvent))
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        register(binding.binaryMessenger, this)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Log.d(TAG, "EventBus:onListen")
        // Subscribing here means bus events are delivered only while Dart holds a listener on the
        // stream.
        EventBus.getDefault().register(this)
        this.events = events
    }

    override fun onCancel(arguments: Any?) {
        EventBus.getDefault().unregister(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any other method name gets no result call at all.
        if(call.method == "startInit"){
            // Null when the activity was launched without intent data.
            result.success(PushUtils.initUri)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        EventBus.getDefault().unregister(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        EventBus.getDefault().unregister(this)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivity() {
        EventBus.getDefault().unregister(this)
    }

}
