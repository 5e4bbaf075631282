/*
 * A runnable demo that acts as the Flutter host for the same three flows the tests check, and
 * prints what comes back. It shares text and prints the chooser's text and the manager's state,
 * then sends a key press through a messenger that answers handled. Finally it registers a scanner
 * handler, delivers one event, cancels, posts again, and prints how many events arrived after the
 * cancel.
 */
package example

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.plugin.PluginHandler
import calls.MethodCallData
import channels.CallResult
import channels.KeyEventSender
import common.CallbackWrapper
import keyevents.KeyHandledCallback
import messaging.EventEmitter
import messaging.EventStream
import messaging.EventStreamHandler
import messaging.Messenger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.ShareHandler
import shareplugin.ShareResultManager

// Plays the host's part (the Flutter engine) for three jobs and prints what comes back.
// Run it with: mvn -B -q test -Dtest=Example
@RunWith(RobolectricTestRunner::class)
class Example {
    // Keeps the handlers registered with it and answers every message with {"handled": true}.
    class HostMessenger : Messenger {
        /**
         * Filled by PluginHandler's constructor; the scanner step looks its handler up here.
         */
        val handlers = HashMap<String, EventStreamHandler?>()

        override fun setStreamHandler(name: String, handler: EventStreamHandler?) {
            handlers[name] = handler
        }

        override fun send(name: String, message: Any?, reply: CallbackWrapper?) {
            println("framework got on $name: $message")
            // Every reply says handled, so the key callback below prints true.
            reply?.reply(mapOf("handled" to true))
        }
    }

    class PrintingResult : CallResult {
        override fun success(result: Any?) = println("result: success $result")

        override fun error(code: String, message: String?, details: Any?) = println("result: error $code: $message")

        override fun notImplemented() = println("result: not implemented")
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val manager = ShareResultManager()
        val share = MethodCallData("share", mapOf("text" to "Hello from the plug-in"))
        // PrintingResult prints nothing here, because the share result stays pending instead of
        // being answered.
        PluginHandler(ShareHandler(app), manager).handleShareCall(share, PrintingResult())
        // The started activity is the chooser; its EXTRA_INTENT is the inner send intent that
        // carries the text, and !! fails if no activity was started.
        val sent = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        println("share sheet opened with text: ${sent.getStringExtra(Intent.EXTRA_TEXT)}")
        // Per the tests this prints pending true and ready false.
        println("result pending: ${manager.pendingResult != null}, ready: ${manager.ready.get()}")

        val messenger = HostMessenger()
        val keys = PluginHandler(KeyEventSender(EventStream(messenger, "flutter/keyevent", 0)))
        keys.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H), object : KeyHandledCallback() {
            override fun onHandled(handled: Boolean) = println("key handled: $handled")
        })

        // Built only for its side effect of registering itself on the messenger, which is why the
        // next line fetches it from the map and casts it.
        PluginHandler(messenger)
        val scanner = messenger.handlers["dev.steenbakker.mobile_scanner/scanner/event"] as PluginHandler
        var events = 0
        scanner.setMessageHandler(object : EventEmitter {
            override fun success(event: Any?) {
                events++
                println("emitter got: $event")
            }
        })
        scanner.postToMainThread(mapOf("name" to "barcode", "data" to "4006381333931"))
        // Runs the queued post, so the first barcode reaches the emitter here.
        shadowOf(Looper.getMainLooper()).idle()
        scanner.onCancel()
        scanner.postToMainThread(mapOf("name" to "barcode", "data" to "9780201379624"))
        shadowOf(Looper.getMainLooper()).idle()
        // Subtracts the one event delivered before the cancel; 0 means the post after onCancel was
        // dropped.
        println("events after cancel: ${events - 1}")
    }
}
