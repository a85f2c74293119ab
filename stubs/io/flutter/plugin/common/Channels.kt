// Stand-in for Flutter's channels, which no reachable registry serves: the Dart side finds handlers by name.
package io.flutter.plugin.common

import android.app.Activity

/**
 * A name-to-handler map; Flutter's BinaryMessenger is an interface sending byte messages.
 */
class BinaryMessenger : HashMap<String, Any>()

class MethodCall(val method: String)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger[name] = handler
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * No error(), unlike Flutter's Result.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setStreamHandler(handler: StreamHandler) {
        messenger[name] = handler
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    fun interface EventSink {
        fun success(event: Any?)
    }
}

interface PluginRegistry {

    interface Registrar {
        fun activity(): Activity
        fun messenger(): BinaryMessenger
    }
}
