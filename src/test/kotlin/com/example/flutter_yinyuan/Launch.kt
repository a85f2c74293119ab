/*
 * Launches the app as AppTest does but asserts nothing: it takes the link and the notification
 * setting from system properties, calls each channel method in order, prints every reply and the
 * first event after listening, then cancels and destroys, so the output shows how the app answers
 * a given launch.
 */
package com.example.flutter_yinyuan

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Starts the app and plays the Dart side: mvn -q test -Dtest=Launch [-Dlink=...] [-Dnotifications=off]
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        if (System.getProperty("notifications") == "off") notificationsOff()
        val app = launch(System.getProperty("link"))
        val dart = Dart(app.get().flutterEngine!!.dartExecutor)
        println("startInit: " + dart.call("push_links/method", "startInit"))
        dart.listen()
        println("toAndroid: " + dart.call("InitializeMap", "toAndroid"))
        println("event: " + dart.awaitEvent())
        println("toAndroidNotification: " + dart.call("InitializeMap", "toAndroidNotification"))
        println("noSuchMethod: " + dart.call("InitializeMap", "noSuchMethod"))
        dart.cancel()
        app.destroy()
        println("cancelled, destroyed")
    }
}
