/*
 * Routes many unrelated roles through one class: each constructor fixes an integer kind and stores
 * two untyped collaborators, primary and secondary, and each override casts them to the types its
 * role needs. Platform-view calls go to a j_2 held in secondary and a k held in primary, and key
 * events pass through a code-point combiner to a sender's channel. Share calls keep one pending
 * result in a ShareResultManager, camera methods read metadata, zoom ranges and threads from the
 * held objects, and emoji code checks glyph coverage and deletes whole spans. A method works only
 * on an instance whose constructor stored the types it casts; otherwise the cast throws. The
 * companion keeps one shared instance, made on first request.
 */
package app.plugin

import actions.ErrorAction
import actions.ValueAction

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.biometrics.BiometricPrompt
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.util.Range
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import caches.EntryCache

import camera.CameraInfoHolder
import camera.CaptureSessionWrapper
import camera.RequestControl
import camera.RequestType
import camera.StateHolder

import camerainfo.CameraConfig
import camerainfo.CameraEnvironment
import camerainfo.CameraIds

import channelflows.ChannelFlowSource

import channels.CallResult
import channels.FontCallback
import channels.KeyEventSender
import channels.ViewCreationRequest
import channels.ViewResizeRequest
import channels.ViewTouch
import channels.ViewsChannelHandler

import calls.MethodCallData

import common.CallbackWrapper
import common.EmojiSource
import common.ResizeCallback
import common.TaskRunnable

import contexts.BaseContext

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import emoji.EmojiGlyphSpan
import emoji.GlyphEntry
import emoji.GlyphTester
import emoji.PaintGlyphTester

import emojiwidget.EmojiEditables
import emojiwidget.EmojiInputWatcher

import emptyvalues.EmptyPrimaryValue
import emptyvalues.EmptySecondaryValue
import emptyvalues.EmptyState

import engine.EngineLoader

import executors.CallbackExecutor

import fontcallbacks.SuccessRunnable

import flows.FlowErrors
import flows.FlowSource
import flows.ForwardingCollector
import flows.OperatorFlow
import flows.RefCollector

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.editing.a_2
import io.flutter.plugin.platform.h_2
import io.flutter.plugin.platform.j_2
import io.flutter.plugin.platform.k
import io.flutter.view.n_2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import keyboard.KeyResponder

import keyevents.KeyHandledCallback

import keymap.CodePointCombiner

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

import layouts.LayoutPolicy

import loader.DeferredLoader

import messaging.EventEmitter
import messaging.EventStream
import messaging.EventStreamHandler
import messaging.Messenger
import messaging.MethodHandler

import providers.CameraManagerProvider

import registrations.Registration

import securestorage.ResultCallback
import securestorage.SecureStorage

import sessions.SessionCallbacks

import share.ShareHandler

import shareplugin.ShareResultManager

import store.SettingsStore

import support.Bootstrap
import support.FlowFactory

import tags.ConstructorTag

import taskqueue.TaskTracker

import tasks.CompletionListener
import tasks.FailureRunnable
import tasks.TaskHandle
import tasks.TaskSource

import textinput.InputTarget

import threading.CameraThreads

import threads.EngineThreadFactory

import typefaces.TypefaceResult

import viewregistry.ViewFactoryRegistry

import views.InputSupport

import widgets.AppEditText

import zoom.ZoomCompat

// One handler class for many roles; [kind] selects the role, [primary] and [secondary] hold its collaborators.
class PluginHandler
    : ResultCallback,
    	h_2,
        ViewsChannelHandler,
        CompletionListener,
        MethodHandler,
        KeyResponder,
        FlowSource,
        EventStreamHandler,
    ZoomCompat{
    // Holds the shared instance and the helpers that need no instance.
    companion object {
        @JvmStatic
        var instance: PluginHandler? = null

        /**
         * Deletes a whole emoji span when a key press would touch it, so the glyph is removed as
         * one unit; returns true only when something was deleted.
         */
        @JvmStatic
        fun deleteSpanOnKey(editable: Editable, event: KeyEvent, strict: Boolean): Boolean {
            // Any modifier such as Shift or Ctrl makes the method return false without touching
            // the text.
            if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
                val selStart: Int = Selection.getSelectionStart(editable)
                val selEnd: Int = Selection.getSelectionEnd(editable)

                // Only a collapsed caret counts. With selStart=5 and selEnd=5 it goes on; a range
                // such as 3..5, or a missing selection (-1), leaves the text alone.
                if (selStart != -1 &&
                    selEnd != -1 &&
                    selStart == selEnd
                ) {
                    // Get span _near_ text caret.
                    val spans: Array<EmojiGlyphSpan>? =
                        editable.getSpans(selStart, selEnd, EmojiGlyphSpan::class.java)
                    // A null or empty span array falls through to false.
                    if (spans != null && spans.size != 0) {
                        for (span in spans) {
                            val sStart: Int = editable.getSpanStart(span)
                            val sEnd: Int = editable.getSpanEnd(span)
                            // For a span 4..6: a caret at 4 matches when strict is true, a caret
                            // at 6 matches when strict is false, and a caret at 5 matches in
                            // either mode. A caret at 6 with strict true matches nothing.
                            if (strict && sStart == selStart ||
                                !strict && sEnd == selStart ||
                                selStart > sStart && selStart < sEnd
                            ) {
                                // Removes the full span range and stops at the first matching
                                // span; any other spans at the caret stay.
                                editable.delete(sStart, sEnd)
                                return true
                            }
                        }
                    }
                }
            }

            return false
        }

        /**
         * Builds a kind 28 instance around a new SettingsStore; that constructor also runs
         * Bootstrap.initialize.
         */
        @JvmStatic
        fun createDefault(): PluginHandler {
            return PluginHandler(SettingsStore())
        }

        /**
         * The first call builds and stores the instance, and later calls return the stored one
         * unchanged.
         */
        @JvmStatic
        fun sharedInstance(): PluginHandler {
            if (instance == null) {
                // The engine loader gets a JNI object, a cached thread pool whose thread factory
                // starts counting at 0, and both of its flags set false.
                val deferredLoader = DeferredLoader()
                val threadFactory = EngineThreadFactory()
                threadFactory.count = 0
                val executorService: ExecutorService = Executors.newCachedThreadPool(threadFactory)
                val flutterJni = FlutterJNI()
                val engineLoader = EngineLoader()
                engineLoader.initialized = false
                engineLoader.started = false
                engineLoader.flutterJni = flutterJni
                engineLoader.executor = executorService
                // The kind-only constructor sets no collaborators, so the loader and deferred
                // loader are assigned right after it.
                val handler = PluginHandler(26, false)
                handler.primary = engineLoader
                handler.secondary = deferredLoader
                instance = handler
            }
            return instance!!
        }
    }

    // Fixed at construction. Only the int-based constructor and runSuspendDispatch branch on it;
    // the other methods depend on the types cast from primary and secondary.
    val kind : Int

    // Untyped collaborator whose meaning depends on kind.
    var secondary : Any? = null
    // Untyped collaborator; onCancel and setMessageHandler overwrite it after construction.
    var primary : Any? = null

    // Stores both collaborators as given, for any kind.
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    // Leaves both collaborators null and does not store the flag.
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    // Same as the three-argument form, with the arguments in a different order.
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // Kind 28: the store goes in primary and a new EntryCache in secondary.
    constructor(store: SettingsStore) {
        kind = 28
        secondary = EntryCache()
        primary = store
        Bootstrap.initialize()
    }

    // Kind 4: the name goes in secondary and the registration in primary; the tag only selects
    // this overload.
    constructor(name: String?, registration: Registration?, tag: ConstructorTag?) {
        kind = 4
        secondary = name
        primary = registration
    }

    // Kind 17 gets a capture-session wrapper and a flow started from the empty state. Kind 18 gets
    // a state holder with its own flow plus a nested kind 17 handler, so it builds two flows. Kind
    // 22 gets the empty singletons. Every other kind, for example 5, gets a SparseIntArray and the
    // default layout policy.
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            17 -> {
                primary = CaptureSessionWrapper()
                secondary = FlowFactory.create(EmptyState.INSTANCE)
            }

            18 -> {
                val stateHolder = StateHolder()
                stateHolder.state = FlowFactory.create(EmptyState.INSTANCE)
                primary = stateHolder
                secondary = PluginHandler(17)
            }

            22 -> {
                primary = EmptyPrimaryValue.INSTANCE
                secondary = EmptySecondaryValue.INSTANCE
            }

            else -> {
                primary = SparseIntArray()
                secondary = LayoutPolicy.DEFAULT
            }
        }
    }

    // Kind 11, the form handleShareCall expects.
    constructor(shareHandler: ShareHandler?, manager: ShareResultManager) {
        kind = 11
        primary = shareHandler
        secondary = manager
    }

    // Kind 19: registers itself as the stream's handler, so cancel and handler calls arrive here;
    // primary stays null until setMessageHandler stores an emitter.
    constructor(binaryMessenger: Messenger) {
        kind = 19
        val eventStream = EventStream(binaryMessenger, "dev.steenbakker.mobile_scanner/scanner/event", 0)
        secondary = eventStream
        eventStream.setHandler(this)
    }

    // Kind 2: two private preference files. With manager "x", primary opens
    // "FlutterSecureStorageConfiguration:x"; a null manager is written as "null" in the name.
    constructor(context: Context, manager: String?){
        kind = 2
                primary = context.getSharedPreferences("FlutterSecureStorageConfiguration:${manager}", Context.MODE_PRIVATE)
                secondary = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE)
    }

    // Kind 29, the form sendKeyEvent expects: the sender goes in primary and a fresh combiner in
    // secondary.
    constructor(sender: KeyEventSender?) {
        kind = 29
                secondary = CodePointCombiner()
                primary = sender
    }

    // Kind 5: configures the view on Android 13 and later, and registers this object as the
    // target's listener, so the target can call back from construction on.
    constructor(view: View, manager: InputMethodManager?, target: InputTarget) {
        kind = 5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            InputSupport.configure(view)
        }
        secondary = view
        primary = manager
        target.listener = this
    }

    // Kind 27: the camera config goes in primary and the environment in secondary.
    constructor(config: CameraConfig, environment: CameraEnvironment?) {
        kind = 27
        primary = config
        secondary = environment
    }

    // Kind 24, the form openCameraDevice expects.
    constructor(cameraManager: CameraManagerProvider, threads: CameraThreads) {
        kind = 24
        primary = cameraManager
        secondary = threads
    }

    // Kind 21: the checker goes in secondary, where hasGlyphForRange casts it to PaintGlyphTester;
    // the tag only selects this overload.
    constructor(source: EmojiSource?, tag: ConstructorTag?, checker: PaintGlyphTester?) {
        kind = 21
        primary = source
        secondary = checker
    }

    // Kind 23: the shared flow goes in primary and the base context in secondary.
    constructor(source: SharedFlow<Any?>?) {
        kind = 23
        primary = source
        secondary = BaseContext.INSTANCE
    }

    // Kind 25: attaches an input watcher and installs one process-wide editable factory on the
    // edit text.
    constructor(editText: AppEditText) {
        kind = 25
                primary = editText
                val watcher = EmojiInputWatcher(editText)
                secondary = watcher
                editText.addTextChangedListener(watcher)
                if (EmojiEditables.instance == null) {
            // The second null check under the lock ensures only one factory is created even when
            // threads race past the first check.
            synchronized(EmojiEditables.LOCK) {
                if (EmojiEditables.instance == null) {
                    val factory = EmojiEditables()
                    try {
                        // Looks up the class without running its static initialiser. If the lookup
                        // fails, the factory is still published.
                        EmojiEditables.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, EmojiEditables::class.java.classLoader)
                    } catch (cnfe: Throwable) {
                        // The watcher class stays unset when it cannot be loaded.
                    }
                    EmojiEditables.instance = factory
                }
            }
        }
        // Every edit text passed here shares the same factory instance.
        editText.setEditableFactory(EmojiEditables.instance)
    }



    // Calls f on the secondary with the id, then returns the primary's d answer for the same id.
    override fun d(viewId: Int): Boolean {
        (secondary as j_2).f(viewId)
        return (primary as k).d(viewId)
    }

    // Non-map arguments throw before the manager's state is touched.
    override fun handleShareCall(call: MethodCallData, result: CallResult) {
        val manager = secondary as ShareResultManager

        val arguments: Any? = call.arguments
        if (arguments !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }

        // Either branch leaves ready false and makes this call's result the pending one. When the
        // flag was already false, an earlier pending result is first answered with the unavailable
        // marker so that caller gets a reply.
        val ready = manager.ready
        if (ready.compareAndSet(true, false)) {
            SharePlusPendingIntent.a = ""
            ready.set(false)
            manager.pendingResult = result

        } else {
            // A new call replaces the result of the pending one.
            val previous = manager.pendingResult
            if (previous != null) {
                previous.success("dev.fluttercommunity.plus/share/unavailable")
            }

            SharePlusPendingIntent.a = ""
            ready.set(false)
            manager.pendingResult = result
        }

        // For "share" the result stays pending and is not answered here.
        try {
            if (call.method == "share") {
                (primary as ShareHandler).share(
                    arguments
                )
                return
            }
            // Any method other than share is answered as not implemented, and its result is no
            // longer pending.
            manager.ready.set(true)
            manager.pendingResult = null
            result.notImplemented()
        } catch (e: Throwable) {
            // A thrown share resets ready, drops the pending result and answers with the "Share
            // failed" code.
            manager.ready.set(true)
            manager.pendingResult = null
            result.error(
                "Share failed",
                e.message,
                e,
            )
        }
    }

    override fun setTouchExplorationEnabled(enabled: Boolean) {
        ((primary as k).n0.primary as k).j0 = enabled
    }

    // Posts a kind 27 task holding this object and the map to the main looper, so it runs after
    // the caller returns.
    fun postToMainThread(map: Map<*, *>?) {
        Handler(Looper.getMainLooper()).post(TaskRunnable(27, this, map))
    }

    // Like the other view callbacks, this calls f on the secondary with the id first and then
    // forwards to the primary's n0.
    override fun onPlatformViewFocus(viewId: Int) {
        (secondary as j_2).f(viewId)
        (primary as k).n0.onPlatformViewFocus(viewId)
    }

    override fun onPlatformViewTouch(touch: ViewTouch) {
        (secondary as j_2).f(touch.viewId)
        (primary as k).n0.onPlatformViewTouch(touch)
    }

    // Looks up the factory by view type. An unregistered type throws IllegalStateException before
    // anything is added.
    override fun createPlatformView(request: ViewCreationRequest) {
        val controller = (secondary as j_2).g0.primary as j_2
        val registry: ViewFactoryRegistry = controller.T
        val viewType = request.viewType
        if (registry.factories.get(viewType) == null) {
            throw IllegalStateException("Trying to create a platform view of unregistered type: $viewType")
        }
        // A registered type's factory makes the view, which the controller keeps.
        controller.views.add(registry.factories.getValue(viewType)(request))
    }

    override fun onPlatformViewDispatch(request: ViewResizeRequest, callback: ResizeCallback) {
        (secondary as j_2).f(request.viewId)
        (primary as k).n0.onPlatformViewDispatch(request, callback)
    }

    // Calls i on the primary first and then on the secondary.
    override fun i() {
        (primary as k).i()
        (secondary as j_2).i()
    }

    // Only ACTION_DOWN and ACTION_UP are sent; any other action, such as ACTION_MULTIPLE, answers
    // the callback with false at once.
    override fun sendKeyEvent(e: KeyEvent, callback: KeyHandledCallback) {
        val action = e.action
        if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
            // Every down or up code point goes through the combiner, so its state carries over
            // between events.
            val character: Char? = (secondary as CodePointCombiner)
                    .combine(e.unicodeChar)
            // ACTION_UP gives "keyup" and ACTION_DOWN gives "keydown".
            val isKeyUp = action != KeyEvent.ACTION_DOWN
            val sender: KeyEventSender = primary as KeyEventSender
            // The key callback is wrapped twice, first as the reply and then as the channel's
            // reply handler.
            val reply = CallbackWrapper(22, callback)
            // plainCodePoint ignores the meta state while codePoint uses it; Shift+A sends 97 and
            // 65.
            sender.channel.send(
                hashMapOf<String, Any>(
                    "type" to if (isKeyUp) "keyup" else "keydown",
                    "keymap" to "android",
                    "flags" to e.flags,
                    "plainCodePoint" to e.getUnicodeChar(0),
                    "codePoint" to e.unicodeChar,
                    "keyCode" to e.keyCode,
                    "scanCode" to e.scanCode,
                    "metaState" to e.metaState,
                    "character" to character!!.toString(),
                    "source" to e.source,
                    "deviceId" to e.deviceId,
                    "repeatCount" to e.repeatCount
                ), CallbackWrapper(4, reply)
            )
        } else {
            callback.onHandled(false)
        }
    }

    // Clears the zoom ratio, and on Android 14 and later also the settings override, so both
    // revert in one request.
    override fun requestZoomSettings(control: RequestControl): Deferred<Unit> {
        val keys = arrayListOf<CaptureRequest.Key<*>>(CaptureRequest.CONTROL_ZOOM_RATIO)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            keys.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE)
        }
        return control.clearParameters(
            keys,
            RequestType.DEFAULT
        )
    }

    // Caches the answer in glyphState: 0 means unknown, 1 means missing and 2 means present. The
    // first call with state 0 asks the paint and stores the result; later calls only read the
    // stored state.
    fun hasGlyphForRange(
        text: CharSequence,
        start: Int,
        end: Int,
        coverage: GlyphEntry
    ): Boolean {
        if (coverage.glyphState == 0) {
            val checker: GlyphTester = secondary as GlyphTester
            val metadata = coverage.metadata()
            val offset: Int = metadata.fieldOffset(8)
            if (offset != 0) {
                metadata.buffer.getShort(offset + metadata.position)
            }
            val string: String = getGlyphStringForRange(text, start, end)
            val textPaint: Paint = (checker as PaintGlyphTester).paint
            val hasGlyph = textPaint.hasGlyph(string)
            coverage.glyphState = if (hasGlyph) 2 else 1
        }
        return coverage.glyphState == 2
    }

    // Reuses one StringBuilder per thread, creating it on that thread's first call. The end index
    // is exclusive: start 2 and end 4 copy chars 2 and 3, and start >= end gives an empty string.
    private fun getGlyphStringForRange(text: CharSequence, start: Int, end: Int): String {
        val threadLocal: ThreadLocal<StringBuilder> = PaintGlyphTester.builderCache
        if (threadLocal.get() == null) {
            threadLocal.set(StringBuilder())
        }
        val builder = threadLocal.get()!!
        // Clears text left over from this thread's previous call.
        builder.setLength(0)
        for (i in start until end) {
            builder.append(text[i])
        }
        return builder.toString()
    }

    // The ratio must lie within min..max inclusive. With a range of 1.0..10.0, 0.5 throws and 10.0
    // passes; NaN fails both comparisons and throws.
    override fun requestZoomControl(ratio: Float, control: RequestControl): Deferred<Unit> {
        val minZoom = getSupportedZoomMin()
        if (!(ratio <= getSupportedZoomMax()) || !(minZoom <= ratio)) {
            throw IllegalArgumentException("Failed requirement.")
        }
        val zoomRequest: MutableMap<CaptureRequest.Key<*>, Any> =
            mutableMapOf(CaptureRequest.CONTROL_ZOOM_RATIO to ratio)
        // The zoom override is added only on Android 14 and later, and only when the camera lists
        // it among its available overrides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val metadata = (primary as CameraInfoHolder).metadata
            val overridesKey = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES
            val overrides = metadata.get(overridesKey)
            if (overrides != null && overrides.contains(CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)) {
                zoomRequest[CaptureRequest.CONTROL_SETTINGS_OVERRIDE] = CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM
            }
        }
        return RequestControl.applyParameters(control, zoomRequest)
    }

    override fun onPlatformViewScroll(
        viewId: Int,
        x: Double,
        y: Double
    ) {
        (secondary as j_2).f(viewId)
        (primary as k).n0.onPlatformViewScroll(viewId, x, y)
    }

    // Forwards the error unchanged to the primary callback.
    override fun reportError(e: Exception) {
        (primary as ResultCallback).reportError(e)
    }

    // Drops whatever primary held, such as the emitter stored by setMessageHandler.
    override fun onCancel() {
        primary = null
    }

    override fun onPlatformViewResize(request: ViewCreationRequest) {
        (primary as k).n0.onPlatformViewResize(request)
        // The delegate never returns normally here.
        throw NullPointerException()
    }

    // Replaces whatever the constructor or an earlier call put in primary.
    override fun setMessageHandler(message: EventEmitter?) {
        primary = message
    }

    override fun onPlatformViewSelected(id: Int) {
        (secondary as j_2).f(id)
        (primary as k).n0.onPlatformViewSelected(id)
    }

    // Stores the same delegate in both held objects.
    override fun b(delegate: n_2?) {
        (primary as k).a0.a = delegate
        (secondary as j_2).Y.a = delegate
    }

    // Calls f on the secondary first, then on the primary.
    override fun f(viewId: Int) {
        (secondary as j_2).f(viewId)
        (primary as k).f(viewId)
    }

    override fun onPlatformViewOffset(
        viewId: Int,
        direction: Int
    ) {
        (secondary as j_2).f(viewId)
        (primary as k).n0.onPlatformViewOffset(viewId, direction)
    }

    override fun onPlatformViewCreate(request: ViewCreationRequest): Long {
        (primary as k).n0.onPlatformViewCreate(request)
        // The delegate never returns normally here.
        throw NullPointerException()
    }

    // Kind 13 runs the primary handler through FlowErrors.catchErrors and hands any non-null
    // error, with the collector, to the ErrorAction. Kind 14 wraps the collector with a fresh
    // ObjectRef on each call. Every other kind forwards through a kind 1 ForwardingCollector.
    override suspend fun runSuspendDispatch(collector: FlowCollector<Any?>) {
        when (kind) {
            13 -> {
                val error: Throwable? = FlowErrors.catchErrors(primary as PluginHandler, collector)
                if (error != null) {
                    (secondary as ErrorAction).handle(collector, error)
                }
            }

            14 -> {
                (primary as ChannelFlowSource).runSuspendDispatch(
                    RefCollector(Ref.ObjectRef(), collector, secondary as OperatorFlow)
                )
            }

            else -> {
                (primary as a_2).p(
                    ForwardingCollector(1, collector, secondary as ValueAction)
                )
            }
        }
    }

    // Removes the primary source from the tracker's pending set, whatever the task's outcome; the
    // task itself is not read.
    override fun onComplete(task: TaskHandle) {
        (secondary as TaskTracker).pending.remove(
                (primary as TaskSource)
            )
    }

    // Clears the waiting flag and pending text before the text is passed on.
    fun onTextReceived(text: String?) {
        val state = primary as KeyHandledCallback
        state.isWaiting = false
        state.pendingText = null
        (secondary as a_2).P(text)
    }

    // Status 0 is success and carries the typeface. Any other status goes to the failure runnable
    // with that status, and both paths hand the callback to the executor instead of calling it
    // here.
    fun onTypefaceResult(result: TypefaceResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as FontCallback
        val status = result.status
        if (status == 0) {
            val typeface: Typeface? = result.typeface
            executor.execute(SuccessRunnable(14, callback, typeface))
            return
        }
        executor.execute(FailureRunnable(callback, status))
    }

    // The trace section is named after the described camera id and is always ended in finally,
    // even when openCamera throws CameraAccessException.
    @Throws(CameraAccessException::class)
    fun openCameraDevice(
        cameraName: String,
        cameraStateCallback: CameraDevice.StateCallback
    ) {
        val threads = secondary as CameraThreads
        val cameraManagerProvider = primary as CameraManagerProvider
        val cameraManager = cameraManagerProvider.get()
        val sectionName = "${CameraIds.describe(cameraName)}#openCamera"
        try {
            Trace.beginSection(sectionName)
            // Android 9 and later open through the camera executor; older versions use the camera
            // handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val executor = threads.cameraExecutor.value
                cameraManager!!.openCamera(cameraName, executor, cameraStateCallback)
            } else {
                cameraManager!!.openCamera(cameraName, cameraStateCallback, threads.cameraHandler())
            }
        } finally {
            Trace.endSection()
        }
    }

    // Builds the storage cipher from the authenticated crypto object's cipher. Only when that
    // succeeds does the callback get onBiometricSucceeded, with null.
    override fun onBiometricSucceeded(result: Any?) {
        val authResult = result as BiometricPrompt.AuthenticationResult
        val callback = primary as ResultCallback
        // A failure to build the cipher is reported through the callback, which then gets no
        // success.
        try {
            val storage = secondary as SecureStorage
            storage.storageCipher = storage.cipherFactory.createCipher(
                storage.context,
                authResult.cryptoObject!!.cipher
            )
            Log.d("FlutterSecureStorage", "Biometric authentication succeeded")
        } catch (e: Exception) {
            Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e)
            callback.reportError(e)
            return
        }
        callback.onBiometricSucceeded(null)
    }

    // Each registered callback gets the same wrapper, in the order the items are listed; the
    // camera id is not read.
    fun notifyCameraConfigured(cameraId: String) {
        for (callback in (secondary as SessionCallbacks).items) {
            callback.onConfigured(primary as CaptureSessionWrapper)
        }
    }

    // Secondary must be a Range of numbers; Range(1.0, 8.0) gives 8.0f here and 1.0f from
    // getSupportedZoomMin.
    override fun getSupportedZoomMax() : Float {
        val upper = (secondary as Range<*>).upper
        return (upper as Number).toFloat()
    }

    override fun getSupportedZoomMin() : Float {
        val lower = (secondary as Range<*>).lower
        return (lower as Number).toFloat()
    }

    fun notifyCameraClosed(cameraId: String) {
        for (callback in (secondary as SessionCallbacks).items) {
            callback.onClosed(primary as CaptureSessionWrapper)
        }
    }

    // A camera whose metadata lacks this key makes the call throw.
    override fun getSensorActiveArraySize(): Rect {
        val metadata = (primary as CameraInfoHolder).metadata
        val key: CameraCharacteristics.Key<Rect> = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE
        val result = metadata.get(key)
        return result!!
    }

    // Returns false when the secondary's W is null.
    override fun isSurfaceControlEnabled(): Boolean {
        val jni = (secondary as j_2).W
        return jni != null && jni.IsSurfaceControlEnabled()
        }

    fun notifyCameraConfigureFailed(cameraId: String) {
        for (callback in (secondary as SessionCallbacks).items) {
            callback.onConfigureFailed(primary as CaptureSessionWrapper)
        }
    }
}
