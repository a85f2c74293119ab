/*
 * Runs MainActivity under Robolectric and plays the Dart side against the handlers its plugins
 * leave on the engine's messenger. launch and notificationsOff prepare the app, and Dart looks
 * handlers up by channel name, calls them and gathers what the event sink receives. The tests
 * check which channels exist, that startInit answers with the launching link, that PushEvents
 * reach Dart as JSON strings only while it listens, and how InitializeMap answers, also through a
 * Registrar.
 */
package com.example.flutter_yinyuan

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Looper

import io.flutter.plugin.common.*

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

// Starts the app as Android would, from a VIEW intent for the link or from the launcher.
fun launch(link: String?) = getApplication().packageManager.run {
    val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        ?: getLaunchIntentForPackage("com.example.flutter_yinyuan")!!
    val info = resolveActivity(intent, 0)!!.activityInfo
    // Naming the resolved class makes the intent explicit; setup() takes the activity through
    // create, start and resume, and the controller is returned for get() and destroy().
    Robolectric.buildActivity(MainActivity::class.java, intent.setClassName(info.packageName, info.name)).setup()
}

fun notificationsOff() =
    shadowOf(getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

// Plays the Dart side, which finds each channel's handler on the engine's messenger by name.
class Dart(private val messenger: BinaryMessenger) {

    // Never cleared, so its size counts every event since the first listen.
    val events = ArrayList<Any?>()

    fun call(channel: String, method: String): Any? {
        var reply: Any? = null
        (messenger[channel] as MethodChannel.MethodCallHandler).onMethodCall(MethodCall(method),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    fun listen() = (messenger["push_links/events"] as EventChannel.StreamHandler).onListen(null) { events.add(it) }

    fun cancel() = (messenger["push_links/events"] as EventChannel.StreamHandler).onCancel(null)

    // An event from another thread reaches the main looper later
    fun awaitEvent(): Any? {
        // At most 100 rounds of 50 ms, about five seconds; null comes back if nothing arrived.
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.isNotEmpty()) break
            Thread.sleep(50)
        }
        return events.lastOrNull()
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly launched app.
     */
    private val app = launch(null)
    private val engine = app.get().flutterEngine!!
    private val dart = Dart(engine.dartExecutor)

    @After
    fun destroy() {
        // Some tests destroy the app themselves, and a second destroy is skipped.
        if (!app.get().isDestroyed) app.destroy()
    }

    @Test
    fun startAttachesBothPluginsToEngineAndActivity() {
        assertEquals(Color.TRANSPARENT, app.get().window.statusBarColor)
        assertEquals(setOf("push_links/method", "push_links/events", "InitializeMap"), engine.dartExecutor.keys)
        assertSame(app.get(), FlutterAppUpgradePlugin.mContext)
    }

    @Test
    fun startInitAnswersTheLinkThatOpenedTheAppOrNull() {
        assertNull(dart.call("push_links/method", "startInit"))
        val linked = launch("yinyuan://song/42")
        assertEquals("yinyuan://song/42", Dart(linked.get().flutterEngine!!.dartExecutor).call("push_links/method", "startInit"))
        linked.destroy()
        launch(null)
        // The first app, launched plainly, must still answer null after a linked launch came and
        // went.
        assertNull(dart.call("push_links/method", "startInit"))
    }

    @Test
    fun pushEventsReachDartOnlyWhileItListens() {
        val bus = EventBus.getDefault()
        dart.listen()
        bus.post(PushEvent("message", "hello", "brand"))
        assertEquals("""{"type":"message","content":"hello","brand":"brand"}""", dart.awaitEvent())
        dart.cancel()
        bus.post(PushEvent("message", "unheard", "brand"))
        dart.listen()
        bus.post(PushEvent("message", "again", "brand"))
        // Only hello and again: unheard was posted while nothing listened.
        assertEquals(2, dart.events.size)
        app.destroy()
        // Destroying the activity must unregister it from the bus.
        assertFalse(bus.hasSubscriberForEvent(PushEvent::class.java))
    }

    @Test
    fun toAndroidAnswersSuccessAndTheTokenFollows() {
        dart.listen()
        assertEquals("success", dart.call("InitializeMap", "toAndroid"))
        val event = dart.awaitEvent() as String
        // The token must be nonempty and carry the device brand.
        assertTrue(event, event.matches(Regex("""\{"type":"token","content":"[^"]+","brand":"${Build.BRAND}"}""")))
    }

    @Test
    fun initializeMapReportsNotificationsAndRefusesUnknownMethodsAlsoThroughRegistrar() {
        assertEquals("success", dart.call("InitializeMap", "toAndroidNotification"))
        assertEquals("notImplemented", dart.call("InitializeMap", "noSuchMethod"))
        notificationsOff()
        // A plain Activity and a separate messenger exercise the Registrar path without any
        // engine.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val messenger = BinaryMessenger()
        FlutterAppUpgradePlugin.registerWith(object : PluginRegistry.Registrar {
            override fun activity() = activity

            override fun messenger() = messenger
        })
        assertSame(activity, FlutterAppUpgradePlugin.mContext)
        // With notifications off the same call answers fail.
        assertEquals("fail", Dart(messenger).call("InitializeMap", "toAndroidNotification"))
    }
}
