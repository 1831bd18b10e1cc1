/*
 * Declares small wrapper and holder types used elsewhere in the program. A RichEditor subclass
 * makes the protected exec and page-client factory public, and RichEditorClient forwards every
 * page callback to that client. Two listeners pass editor text on and keep a scrolling parent from
 * taking the editor's touches. The flag, transition, sheet, drawer and work-processor classes are
 * plain holders whose public fields other code reads and writes. Only AnimateJob, ShowSheetJob and
 * ResultWrapper act, and only when invoked. launchJob starts a coroutine in the given scope and
 * wraps its Job so a completion handler can be attached later.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package unnamed

import android.content.Context
import android.os.PowerManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.work.Logger
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpecDao
import jp.wasabeef.richeditor.RichEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/* The rich editor pieces of RichEditorFactory, NullableFlagSupplier's flag types and the types of SwitchRunnable's library kinds. */

/** RichEditor as RichEditorFactory builds it: [runScript] runs editor JavaScript, [editorClient] is the editor's own page client. */
class RichEditorWebView(context: Context, attrs: AttributeSet?, defStyle: Int) : RichEditor(context, attrs, defStyle) {
    @JvmField var editable = false
    /**
     * exec is protected in RichEditor, so this public wrapper is how code outside the subclass
     * runs a script in the editor page.
     */
    fun runScript(script: String) = exec(script)
    fun editorClient(): WebViewClient = createWebviewClient()
}

/** The editor's page client: it marks the editor ready once editor.html loaded and passes its callbacks on. */
class RichEditorClient(editor: RichEditorWebView) : WebViewClient() {
    /**
     * Built once when this client is constructed, so all three overrides delegate to the same
     * RichEditor client instance, and the editor must already exist.
     */
    private val client = editor.editorClient()
    override fun onPageFinished(view: WebView, url: String) = client.onPageFinished(view, url)
    /**
     * Both overloads are forwarded because older WebView versions call the String form and newer
     * ones the request form; dropping either would let those loads bypass the editor's own URL
     * handling.
     */
    @Deprecated("the editor's client answers both forms")
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = @Suppress("DEPRECATION") client.shouldOverrideUrlLoading(view, url)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = client.shouldOverrideUrlLoading(view, request)
}

/** Hands the editor's html to [onChange] (kind 7). */
class TextChangeListener(val kind: Int, val onChange: ValueHandler) : RichEditor.OnTextChangeListener {
    /**
     * RichEditor calls this with the page's current HTML after each edit, and the string reaches
     * onChange unchanged.
     */
    override fun onTextChange(text: String) {
        onChange.invoke(text)
    }
}

/** Keeps a scrolling parent from taking the editor's touches. */
class EditorTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Asking the whole parent chain not to intercept lets the WebView keep drags for its own
        // scrolling. The request is made on every event because a parent ViewGroup clears it when
        // a new gesture starts.
        view.parent?.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the WebView still receives and handles
        // it as usual.
        return false
    }
}

// NullableFlagSupplier: whether the flag held by the flow's current value is the expected one.
class Flag
class FlagHolder(@JvmField val flag: Flag?)
class FlagValue(@JvmField val holder: FlagHolder?)
/**
 * Every level is nullable, so a reader walking stateFlow.value, then holder, then flag must allow
 * null at each step.
 */
class FlagState(@JvmField val expected: Flag?, @JvmField val stateFlow: StateFlow<FlagValue?>)

/** launch, as Coroutines.launch returns it. */
class LaunchedJob(val job: Job) {
    fun invokeOnCompletion(handler: (Throwable?) -> Unit) = job.invokeOnCompletion(handler)
}

/**
 * launch starts the coroutine at once by default, so the block may already be running or finished
 * when a handler is attached; invokeOnCompletion then calls that handler immediately.
 */
fun launchJob(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = LaunchedJob(scope.launch(block = block))

// SwitchRunnable kind 1: an infinite transition's animation restarted between new values.
class TransitionAnimationState(@JvmField var initialValue: Float?, @JvmField var targetValue: Float?, @JvmField val transition: TransitionRef) {
    // Null until assigned from outside; both flags below start false.
    @JvmField var animation: TargetBasedAnimation<Float, AnimationVector1D>? = null
    @JvmField var isFinished = false
    @JvmField var startOnTheNextFrame = false
}
class TransitionRef(@JvmField val refreshChildNeeded: MutableValueState)

// Kinds 5 and 6: a modal bottom sheet's motion specs and its dismissal.
class SheetAnchors(@JvmField val positions: Map<SheetValue, Float>)
class SheetDrag(@JvmField val currentValue: MutableValueState, val anchors: SheetAnchors)
class ModalSheetState(@JvmField val anchoredDraggableState: SheetDrag) {
    @JvmField var anchoredDraggableMotionSpec: FiniteAnimationSpec<Float>? = null
    @JvmField var showMotionSpec: FiniteAnimationSpec<Float>? = null
    @JvmField var hideMotionSpec: FiniteAnimationSpec<Float>? = null
}
class AnimateJob(val progress: Animatable<Float, AnimationVector1D>, continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until progress reaches 0 with Animatable's default spec; cancelling the scope
     * interrupts it with a CancellationException.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        progress.animateTo(0f)
    }
}
/** Kind 0 settles the sheet partially expanded, kind 1 hidden. */
class ShowSheetJob(val sheet: ModalSheetState, continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0, not only 1, sets Hidden.
        sheet.anchoredDraggableState.currentValue.value = if (kind == 0) SheetValue.PartiallyExpanded else SheetValue.Hidden
    }
}
class ResultWrapper(val kind: Int, val onComplete: () -> Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The cause is not examined, so onComplete runs the same way after normal completion,
        // failure or cancellation.
        onComplete.invoke()
    }
}

// Kind 7: a navigation drawer's density and motion specs.
class NavigationDrawerState(@JvmField val density: MutableValueState) {
    @JvmField var openDrawerMotionSpec: FiniteAnimationSpec<Float>? = null
    @JvmField var closeDrawerMotionSpec: FiniteAnimationSpec<Float>? = null
}

// The default kind: WorkManager's Processor moving a work spec to the foreground.
class ForegroundUpdater(@JvmField val processor: WorkProcessor, @JvmField val workSpecDao: WorkSpecDao)
class WorkProcessor(@JvmField val appContext: Context) {
    /**
     * HashMap is not thread-safe, so concurrent access to the two maps and the wake lock must
     * synchronize, and this object is the shared lock available for that.
     */
    @JvmField val lock = Any()
    @JvmField val enqueuedWorkMap = HashMap<String, WorkerWrapper>()
    @JvmField val foregroundWorkMap = HashMap<String, WorkerWrapper>()
    @JvmField var foregroundLock: PowerManager.WakeLock? = null

    companion object {
        /**
         * Computed once when the companion initializes and shared by every instance for its log
         * lines.
         */
        @JvmField val TAG: String = Logger.tagWithPrefix("Processor")
    }
}
