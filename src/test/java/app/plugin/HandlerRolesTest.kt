/*
 * Tests more PluginHandler roles under Robolectric: delivering typeface results through an
 * executor, dropping a finished task source, routing received text, chaining flow operators,
 * forwarding calls to two objects, and sharing or recreating engine handlers. Each handler is
 * built through the constructor or factory for its role, and the assertions look only at the
 * objects handed in, so each test records the side effect the role is expected to have.
 */
package app.plugin

import actions.ErrorAction
import actions.ValueAction
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import caches.EntryCache
import channelflows.ChannelFlowSource
import channels.FontCallback
import channels.ViewCreationRequest
import engine.EngineLoader
import executors.CallbackExecutor
import flows.OperatorFlow
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.editing.a_2
import io.flutter.plugin.platform.j_2
import io.flutter.plugin.platform.k
import io.flutter.view.n_2
import keyevents.KeyHandledCallback
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import loader.DeferredLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.SettingsStore
import support.Bootstrap
import taskqueue.TaskTracker
import tasks.TaskHandle
import tasks.TaskSource
import textinput.InputTarget
import typefaces.TypefaceResult

@RunWith(RobolectricTestRunner::class)
class HandlerRolesTest {
    @Test
    fun typefaceResultReachesTheCallbackOnTheExecutorsThread() {
        val told = mutableListOf<Any?>()
        val callback = object : FontCallback {
            override fun onTypefaceRetrieved(typeface: Typeface?) { told.add(listOf(typeface, Looper.myLooper())) }
            override fun onTypefaceRequestFailed(reason: Int) { told += reason }
        }
        // CallbackExecutor posts to the main looper, so nothing is delivered until that looper is
        // idled.
        val handler = PluginHandler(callback, CallbackExecutor(Handler(Looper.getMainLooper())), 0, false)
        // Status 0 is success and is expected to reach onTypefaceRetrieved; status 3 is expected
        // to reach onTypefaceRequestFailed unchanged.
        handler.onTypefaceResult(TypefaceResult(Typeface.MONOSPACE, 0))
        handler.onTypefaceResult(TypefaceResult(null, 3))
        // Both deliveries are still queued on the main looper at this point.
        assertTrue(told.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Both order and thread are checked: the typeface arrives first, with the main looper as
        // the current looper, and then the failure code.
        assertEquals(listOf(listOf(Typeface.MONOSPACE, Looper.getMainLooper()), 3), told)
    }

    @Test
    fun completedTaskLeavesThePendingSet() {
        val source = TaskSource()
        val tracker = TaskTracker()
        tracker.pending += source
        // Completing any task handle is expected to remove the handler's own source from the
        // pending set.
        PluginHandler(source, tracker, 0, false).onComplete(TaskHandle())
        assertTrue(tracker.pending.isEmpty())
    }

    @Test
    fun textInputGoesToTheEditingPlugin() {
        val target = InputTarget()
        // Building a handler from a View, null and an InputTarget is expected to register that
        // handler as the target's listener.
        assertSame(PluginHandler(View(RuntimeEnvironment.getApplication()), null, target), target.listener)
        val state = object : KeyHandledCallback() {
            override fun onHandled(handled: Boolean) {}
        }
        // The pending state is set up front so the test can see onTextReceived clear it.
        state.isWaiting = true
        state.pendingText = "x"
        val editing = a_2(emptyList())
        // Received text is expected to end the wait, drop the pending text and set editing.text to
        // the new text.
        PluginHandler(state, editing, 0, false).onTextReceived("hello")
        assertFalse(state.isWaiting)
        assertNull(state.pendingText)
        assertEquals("hello", editing.text)
    }

    @Test
    fun flowsForwardDistinctAndCatch() = runBlocking {
        val log = mutableListOf<Any?>()
        val collector = FlowCollector<Any?> { log += it }
        val action = object : ValueAction {
            override suspend fun handle(value: Any?) { log += "action $value" }
        }
        // The handler is expected to log the action for each value before emitting the value
        // itself, so actions and values interleave.
        PluginHandler(a_2(listOf(1, 2)), action, 0, false).runSuspendDispatch(collector)
        assertEquals(listOf("action 1", 1, "action 2", 2), log)

        log.clear()
        // An unlimited channel takes all four sends without a receiver, and closing it with an
        // exception makes iteration throw that exception once the buffered values are drained.
        val channel = Channel<Any?>(Channel.UNLIMITED)
        listOf(1, 1, 2, 1).forEach { channel.send(it) }
        channel.close(IllegalStateException("broken"))
        val same = object : OperatorFlow {
            override fun areEquivalent(old: Any?, new: Any?) = old == new
        }
        val onError = object : ErrorAction {
            override suspend fun handle(collector: FlowCollector<Any?>, error: Throwable) { log.add(listOf(collector, error.message)) }
        }
        // Feeding 1, 1, 2, 1 through the equality operator is expected to give 1, 2, 1: only a
        // repeat of the last emitted value is dropped.
        val distinct = PluginHandler(ChannelFlowSource(channel), same, 14, false)
        // The outer handler is expected to catch the channel's exception after all values and pass
        // it, along with the same collector, to the ErrorAction.
        PluginHandler(distinct, onError, 13, false).runSuspendDispatch(collector)
        assertEquals(listOf(1, 2, 1, listOf(collector, "broken")), log)
    }

    @Test
    fun platformViewCallsReachBothControllers() {
        val legacy = k()
        val second = j_2()
        // The handler wraps legacy and second, and the assertions that follow check what each of
        // them holds after the calls.
        val handler = PluginHandler(legacy, second, 0, false)
        val behind = k()
        legacy.n0 = PluginHandler(behind, null, 0, false)
        second.g0 = PluginHandler(second, null, 0, false)
        legacy.virtualDisplays += 5
        assertTrue(handler.d(5))
        handler.f(7)
        assertEquals(setOf(7), legacy.flushed)
        assertEquals(setOf(5, 7), second.flushed)
        handler.i()
        assertTrue(legacy.flushed.isEmpty() && second.flushed.isEmpty())
        val bridge = n_2()
        handler.b(bridge)
        assertSame(bridge, legacy.a0.a)
        assertSame(bridge, second.Y.a)
        // Enabling touch exploration is expected to set j0 on behind, the object wrapped by the
        // handler stored on legacy.
        handler.setTouchExplorationEnabled(true)
        assertTrue(behind.j0)
        // The query is expected to answer false until second.W holds a FlutterJNI with
        // surfaceControlEnabled set.
        assertFalse(handler.isSurfaceControlEnabled())
        second.W = FlutterJNI().apply { surfaceControlEnabled = true }
        assertTrue(handler.isSurfaceControlEnabled())
        // With no factory registered for webview, creation is expected to throw
        // IllegalStateException whose message ends with the view type.
        val error = assertThrows(IllegalStateException::class.java) { handler.createPlatformView(ViewCreationRequest("webview")) }
        assertTrue(error.message!!.endsWith(": webview"))
        // Once a factory is registered under text, the view it returns is expected to be recorded
        // in second.views.
        second.T.factories["text"] = { request -> "view of " + request.viewType }
        handler.createPlatformView(ViewCreationRequest("text"))
        assertEquals(listOf("view of text"), second.views)
    }

    @Test
    fun engineHandlersAreSharedOrMadeAnew() {
        // sharedInstance is expected to return the same handler on every call, with kind 26 and an
        // EngineLoader primary that has not been started.
        val shared = PluginHandler.sharedInstance()
        assertSame(shared, PluginHandler.sharedInstance())
        assertEquals(26, shared.kind)
        val loader = shared.primary as EngineLoader
        assertFalse(loader.started)
        assertTrue(shared.secondary is DeferredLoader)
        // Its executor is expected to run tasks on a thread named engine-thread-0, the name
        // EngineThreadFactory gives its first thread.
        assertEquals("engine-thread-0", loader.executor!!.submit<String> { Thread.currentThread().name }.get())

        // createDefault is expected to run Bootstrap.initialize on every call, so runs grows by
        // two; the baseline is read first because other tests may have raised it.
        val runs = Bootstrap.runs
        val first = PluginHandler.createDefault()
        val second = PluginHandler.createDefault()
        assertEquals(runs + 2, Bootstrap.runs)
        // Each default handler is expected to get kind 28 and its own new SettingsStore and
        // EntryCache.
        assertEquals(28, first.kind)
        assertTrue(first.primary is SettingsStore && first.secondary is EntryCache)
        assertNotSame(first.primary, second.primary)
        assertNotSame(first.secondary, second.secondary)
    }
}
