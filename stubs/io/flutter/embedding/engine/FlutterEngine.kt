// Stand-in for the Flutter engine, which no reachable registry serves: no Dart runs.
package io.flutter.embedding.engine

import android.app.Activity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(private val activity: Activity) {

    val dartExecutor = BinaryMessenger()
    val plugins = Plugins()

    inner class Plugins {
        private val added = ArrayList<FlutterPlugin>()
        private val binding = FlutterPlugin.FlutterPluginBinding(this@FlutterEngine)

        fun add(plugin: FlutterPlugin) {
            // Unlike Flutter, which skips a plugin class already added, this adds duplicates.
            added.add(plugin)
            plugin.onAttachedToEngine(binding)
            (plugin as? ActivityAware)?.onAttachedToActivity(ActivityPluginBinding(activity))
        }

        fun removeAll() {
            for (plugin in added) {
                (plugin as? ActivityAware)?.onDetachedFromActivity()
                plugin.onDetachedFromEngine(binding)
            }
        }
    }
}
