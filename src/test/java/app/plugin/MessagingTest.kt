/*
 * Robolectric tests that drive PluginHandler in three roles: answering share method calls,
 * forwarding Android key events to the framework over a messenger, and relaying scanner events to
 * an emitter on the main thread. Small fakes record what the handler does: CallResult callbacks as
 * strings, messages the messenger sent, and the handled flags returned to key callbacks. Each test
 * builds its own handler and fakes, so no state is shared between tests.
 */
package app.plugin

import android.content.Intent
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import calls.MethodCallData
import channels.CallResult
import channels.KeyEventSender
import common.CallbackWrapper
import keyevents.KeyHandledCallback
import messaging.EventEmitter
import messaging.EventStream
import messaging.EventStreamHandler
import messaging.Messenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.ShareHandler
import shareplugin.ShareResultManager

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * Records each callback as one string, so a test can compare the whole sequence of answers
     * with a single list.
     */
    class Result(val calls: MutableList<String> = mutableListOf()) : CallResult {
        override fun success(result: Any?) { calls += "success $result" }
        override fun error(code: String, message: String?, details: Any?) { calls += "error $code" }
        override fun notImplemented() { calls += "notImplemented" }
    }

    // Keeps the registered handlers and the sent messages, and answers each with [answer].
    class Host(private val answer: Any?) : Messenger {
        val handlers = mutableMapOf<String, EventStreamHandler?>()
        val sent = mutableListOf<Map<*, *>>()
        override fun setStreamHandler(name: String, handler: EventStreamHandler?) { handlers[name] = handler }
        override fun send(name: String, message: Any?, reply: CallbackWrapper?) {
            // Every message must be a Map, or the cast throws; the key-event test relies on this
            // to read fields such as "character" by key.
            sent += message as Map<*, *>
            // With Host(null) the reply carries null, which the last key-event check expects to
            // turn into an unhandled answer.
            reply?.reply(answer)
        }
    }

    class Handled(val answers: MutableList<Boolean> = mutableListOf()) : KeyHandledCallback() {
        override fun onHandled(handled: Boolean) { answers += handled }
    }

    /**
     * Activities started from this context are captured by its shadow, so the share tests can
     * inspect the chooser intent without showing it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun shareStartsTheChooserAndKeepsOneResultPending() {
        val manager = ShareResultManager()
        val handler = PluginHandler(ShareHandler(app), manager)
        val first = Result()
        handler.handleShareCall(MethodCallData("share", mapOf("text" to "hello", "subject" to "hi")), first)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Masked with `and` so other flags don't matter; starting an activity from an application
        // context rather than an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The call is not answered yet: its result stays pending and the manager is not ready
        // until the share completes.
        assertSame(first, manager.pendingResult)
        assertFalse(manager.ready.get())

        val second = Result()
        // A second share while one is pending answers the first with the unavailable value and
        // takes its place, so at most one result is pending.
        handler.handleShareCall(MethodCallData("share", mapOf("text" to "again")), second)
        assertEquals(listOf("success dev.fluttercommunity.plus/share/unavailable"), first.calls)
        assertSame(second, manager.pendingResult)
    }

    @Test
    fun shareAnswersOtherMethodsAndFailures() {
        val manager = ShareResultManager()
        val handler = PluginHandler(ShareHandler(app), manager)
        val result = Result()
        // Arguments that are not a map throw instead of reaching the result.
        assertThrows(IllegalArgumentException::class.java) { handler.handleShareCall(MethodCallData("share", "text"), result) }
        // Without text the call reports the error "Share failed", and the manager goes back to
        // ready with nothing pending.
        handler.handleShareCall(MethodCallData("share", mapOf("subject" to "no text")), result)
        assertTrue(manager.ready.get())
        assertNull(manager.pendingResult)
        handler.handleShareCall(MethodCallData("shareFiles", mapOf<String, Any>()), result)
        assertEquals(listOf("error Share failed", "notImplemented"), result.calls)
    }

    @Test
    fun keyEventsReachTheFrameworkAndTheAnswerComesBack() {
        val host = Host(mapOf("handled" to true))
        val handler = PluginHandler(KeyEventSender(EventStream(host, "flutter/keyevent", 0)))
        val callback = Handled()
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)
        handler.sendKeyEvent(down, callback)
        // For KEYCODE_A with no meta state, the default key map gives code point 97 and character
        // "a"; a constructed event has scan code 0.
        val fields = mapOf(
            "type" to "keydown", "keymap" to "android", "flags" to 0, "plainCodePoint" to 97, "codePoint" to 97,
            "keyCode" to KeyEvent.KEYCODE_A, "scanCode" to 0, "metaState" to 0, "character" to "a",
            "source" to down.source, "deviceId" to down.deviceId, "repeatCount" to 0
        )
        assertEquals(fields, host.sent.single())
        // ACTION_MULTIPLE is never sent to the host: the callback is told false at once, so sent
        // keeps its one message.
        handler.sendKeyEvent(KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A), callback)
        assertEquals(1, host.sent.size)
        assertEquals(listOf(true, false), callback.answers)

        val grave = object : KeyEvent(ACTION_DOWN, KEYCODE_GRAVE) {
            // Setting the combining-accent bit makes this a dead grave key.
            override fun getUnicodeChar() = KeyCharacterMap.COMBINING_ACCENT or '`'.code
        }
        handler.sendKeyEvent(grave, callback)
        handler.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_E), callback)
        handler.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), callback)
        assertEquals(listOf("`", "\u00E8", "a"), host.sent.drop(1).map { it["character"] })
        assertEquals("keyup", host.sent.last()["type"])

        val unanswered = Handled()
        // The host replies null here, and the callback receives false.
        PluginHandler(KeyEventSender(EventStream(Host(null), "flutter/keyevent", 0))).sendKeyEvent(down, unanswered)
        assertEquals(listOf(false), unanswered.answers)
    }

    @Test
    fun scannerEventsReachTheEmitterUntilCancelled() {
        val host = Host(null)
        // Building the handler on a messenger registers the handler itself as the stream handler
        // for the scanner event channel.
        val handler = PluginHandler(host)
        assertSame(handler, host.handlers["dev.steenbakker.mobile_scanner/scanner/event"])
        val events = mutableListOf<Any?>()
        handler.setMessageHandler(object : EventEmitter {
            override fun success(event: Any?) { events += event }
        })
        val barcode = mapOf("data" to "1234")
        handler.postToMainThread(barcode)
        // postToMainThread only queues the event on the main looper; nothing reaches the emitter
        // until the looper is idled.
        assertEquals(0, events.size)
        shadowOf(Looper.getMainLooper()).idle()
        // After onCancel, a later post is dropped, so events keeps only the barcode delivered
        // before the cancel.
        handler.onCancel()
        handler.postToMainThread(barcode)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(barcode), events)
    }
}
