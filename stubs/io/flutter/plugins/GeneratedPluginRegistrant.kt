// Stand-in for what the Flutter tool writes from the Dart side's plugins, of which there are none here.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {}
}
