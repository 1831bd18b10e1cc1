package unnamed

import android.app.Notification
import android.content.Context
import android.os.PowerManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.TwoWayConverter
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.model.WorkGenerationalId
import androidx.compose.animation.core.VectorConverter
import jp.wasabeef.richeditor.RichEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/* The rich editor pieces of RichEditorFactory, NullableFlagSupplier's flag types and the types of SwitchRunnable's library kinds. */

/** RichEditor as RichEditorFactory builds it: [runScript] runs editor JavaScript, [editorClient] is the editor's own page client. */
class RichEditorWebView(context: Context, attrs: AttributeSet?, defStyle: Int) : RichEditor(context, attrs, defStyle) {
    @JvmField var editable = false
    fun runScript(script: String) = exec(script)
    fun editorClient(): WebViewClient = createWebviewClient()
}

/** The editor's page client: it marks the editor ready once editor.html loaded and passes its callbacks on. */
class RichEditorClient(editor: RichEditorWebView) : WebViewClient() {
    private val client = editor.editorClient()
    override fun onPageFinished(view: WebView, url: String) = client.onPageFinished(view, url)
    @Deprecated("the editor's client answers both forms")
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = @Suppress("DEPRECATION") client.shouldOverrideUrlLoading(view, url)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = client.shouldOverrideUrlLoading(view, request)
}

/** Hands the editor's html to [onChange] (kind 7). */
class TextChangeListener(val kind: Int, val onChange: TA) : RichEditor.OnTextChangeListener {
    override fun onTextChange(text: String) {
        onChange.j(text)
    }
}

/** Keeps a scrolling parent from taking the editor's touches. */
class EditorTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

// NullableFlagSupplier: whether the flag held by the flow's current value is the expected one.
class Flag
class FlagHolder(@JvmField val flag: Flag?)
class FlagValue(@JvmField val holder: FlagHolder?)
class FlagState(@JvmField val expected: Flag?, @JvmField val stateFlow: StateFlow<FlagValue?>)

/** launch, as Coroutines.launch returns it: Q is invokeOnCompletion. */
class LaunchedJob(val job: Job) {
    fun Q(handler: (Throwable?) -> Unit) = job.invokeOnCompletion(handler)
}

fun launchJob(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = LaunchedJob(scope.launch(block = block))

// SwitchRunnable kind 1: an infinite transition's animation restarted between new values.
class dG(@JvmField var a: Float?, @JvmField var b: Float?, @JvmField val h: TransitionRef) {
    @JvmField var d: zl0? = null
    @JvmField var e = false
    @JvmField var f = false
}
class TransitionRef(@JvmField val b: MutableValueState)
val floatConverter = Float.VectorConverter
class cG(@JvmField val real: AnimationSpec<Float>)
class zl0(spec: cG, converter: TwoWayConverter<Float, AnimationVector1D>, initial: Float, target: Float, velocity: AnimationVector1D?) {
    val real = TargetBasedAnimation(spec.real, converter, initial, target, velocity)
}

// Kinds 5 and 6: a modal bottom sheet's anchor functions and its dismissal.
interface wi0
enum class kg0 { Hidden, Expanded, PartiallyExpanded }
class SheetAnchors(@JvmField val a: Map<kg0, Float>)
class SheetDrag(@JvmField val c: MutableValueState, private val anchors: SheetAnchors) {
    fun e() = anchors
}
class jg0(@JvmField val d: SheetDrag) {
    @JvmField var c: wi0? = null
    @JvmField var e: wi0? = null
    @JvmField var f: wi0? = null
}
interface Sl : CoroutineScope
class Y5(@JvmField val real: Animatable<Float, AnimationVector1D>)
class AnimateJob(val target: Y5, continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.real.animateTo(0f)
    }
}
/** Kind 0 settles the sheet partially expanded, kind 1 hidden. */
class ShowSheetJob(val sheet: jg0, continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheet.d.c.value = if (kind == 0) kg0.PartiallyExpanded else kg0.Hidden
    }
}
class ResultWrapper(val kind: Int, val onComplete: RA) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onComplete.a()
    }
}

// Kind 7: a navigation drawer's density and anchor functions.
interface cq
class Vs(@JvmField val c: MutableValueState) {
    @JvmField var d: wi0? = null
    @JvmField var e: wi0? = null
}

// The default kind: WorkManager's Processor moving a work spec to the foreground.
class Ux0(@JvmField val b: Any, @JvmField val c: WorkSpecs)
class WorkSpecs(private val specs: Map<String, hy0>) {
    fun b(id: String) = specs[id]
}
class hy0(@JvmField val a: String, @JvmField val b: WorkState, @JvmField val c: Int)
class WorkState(private val real: WorkInfo.State) {
    fun a() = real.isFinished
}
class Z50(@JvmField val b: Context) {
    @JvmField val k = Any()
    @JvmField val g = HashMap<String, wy0>()
    @JvmField val f = HashMap<String, wy0>()
    @JvmField var a: PowerManager.WakeLock? = null

    companion object {
        @JvmField val l: String = Logger.tagWithPrefix("Processor")
    }
}
class wy0(@JvmField val a: hy0)
class rQ(private val real: Logger) {
    fun f(tag: String, message: String) = real.info(tag, message)

    companion object {
        @JvmStatic fun e() = rQ(Logger.get())
    }
}
object pw0 {
    @JvmStatic fun a(context: Context): PowerManager.WakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WorkManager: ProcessorForegroundLck")
}
class Vx0(@JvmField val a: String, @JvmField val b: Int)
class oA(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Notification)
object Wk0 {
    @JvmField val j: String = Logger.tagWithPrefix("SystemFgDispatcher")
    @JvmStatic fun a(context: Context, id: Vx0, info: oA) =
        SystemForegroundDispatcher.createStartForegroundIntent(context, WorkGenerationalId(id.a, id.b), ForegroundInfo(info.a, info.c, info.b))
}
