// Stand-in for Flutter's FlutterPlugin, which no reachable registry serves.
package io.flutter.embedding.engine.plugins

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {

    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Unlike Flutter's, carries no application context.
     */
    class FlutterPluginBinding(val flutterEngine: FlutterEngine) {
        val binaryMessenger: BinaryMessenger = flutterEngine.dartExecutor
    }
}
