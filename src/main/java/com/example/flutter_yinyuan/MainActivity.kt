/*
 * Hosts the Flutter UI and makes the status bar transparent on API 21 and above. It records the
 * launch intent's data URI in PushUtils.initUri so Dart can fetch it later through PushPlugin's
 * "startInit" call. It then adds the two channel plugins to the engine.
 */
package com.example.flutter_yinyuan

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.example.flutter_yinyuan.utils.PushUtils

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        val uri = intent.data;
        // Reset first so a launch without data yields null rather than a URI left from an earlier
        // launch.
        PushUtils.initUri = null
        if (uri != null) {
            Log.i("MainActivity-uri:", uri.toString())
            PushUtils.initUri = uri.toString()
        }
        initFlutterPlugin()
    }

    private fun initFlutterPlugin() {
        // 在这里直接注册插件
        flutterEngine?.plugins?.add(PushPlugin())
        // Both adds are skipped silently if flutterEngine is null.
        flutterEngine?.plugins?.add(FlutterAppUpgradePlugin())

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
