/*
 * Wraps Firebase messaging, Compose text, androidx.sqlite, kotlinx.serialization and coroutine
 * library objects in small classes. Their fields and methods forward to the wrapped object, which
 * is often exposed as `real`. A delivery metric flows from ClientEvent through ClientEventWrapper
 * and EventPayload, and MetricsTransport.send then hands it, with its encoding and transformer, to
 * a sink function. Text geometry travels as Longs that pack two 32-bit halves: EditValue and
 * TextMeasureUtils pack them, and LayoutUtils.rectOf unpacks them. ContinuationUtils wraps a
 * continuation so a TaskDispatcher can resume it, and the only shared state is SessionOwner's
 * AtomicReference slot and InstallationsService.LOCK.
 */
@file:Suppress("DEPRECATION")

package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.ProductData as RealProductData
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.reporting.MessagingClientEvent
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializerOrNull

/*
 * Library fragments in FirebaseMessagingHelper (no job of the app calls them): the types their lines
 * name, with only the members they use, handing on to the real library where it does the work.
 */

/** ProcessUtils' unused cache slot. */
class SharedComponent

/** kotlinx's parallelism check message. */
object MessageText {
    /**
     * The prefix comes first, so withNumber(4, "n=") gives "n=4".
     */
    @JvmStatic fun withNumber(number: Int, prefix: String) = prefix + number
}

object Guards {
    /**
     * Delegates to Kotlin's intrinsic check, which throws a NullPointerException when value is
     * null and otherwise returns nothing.
     */
    @JvmStatic fun checkNotNull(value: Any?) = kotlin.jvm.internal.Intrinsics.checkNotNull(value)
}

// createRenderEngine: an engine whose settings hold a component registry.
class ComponentRegistry {
    /**
     * ArrayList.add always appends, so components keep their insertion order and a component added
     * twice appears twice.
     */
    val components = ArrayList<Any>()
    fun add(component: Any) = components.add(component)
}
/**
 * Every EngineSettings owns a fresh registry.
 */
class EngineSettings { @JvmField val registry = ComponentRegistry() }
/**
 * Each engine gets its own settings, so components added through one engine are never seen by
 * another.
 */
class RenderEngine(val context: Context) { @JvmField val settings = EngineSettings() }
class RegistryComponent(val registry: ComponentRegistry)
class StandardComponent
class ExtraComponent

// Firebase MessagingAnalytics: the default FirebaseApp and the delivery metrics event.
class DefaultApp private constructor(private val app: FirebaseApp) {
    /**
     * Read once at construction, so a wrapper keeps the context it saw at that moment.
     */
    @JvmField val context: Context = app.applicationContext
    /**
     * gcmSenderId may be null, while AppOptions requires a non-null applicationId.
     */
    @JvmField val options = AppOptions(app.options.gcmSenderId, app.options.applicationId)
    @JvmField val components = AppComponents(app)

    /** FirebaseApp checks it is not deleted when its name is read. */
    fun checkNotDeleted() {
        // The result is discarded, and only the read matters, so removing this line also removes
        // the deletion check.
        app.name
    }

    companion object {
        /**
         * Every call builds a new wrapper around the same default app; FirebaseApp.getInstance
         * throws IllegalStateException when no default app has been initialized.
         */
        @JvmStatic fun getInstance() = DefaultApp(FirebaseApp.getInstance())
    }
}
class AppOptions(@JvmField val gcmSenderId: String?, @JvmField val applicationId: String)
class AppComponents(private val app: FirebaseApp) {
    /**
     * Looks the component up by class in the app's component container, with a nullable result
     * type so callers must handle a missing component.
     */
    fun <T> get(type: Class<T>): T? = app.get(type)
}

interface InstallationsApi : FirebaseInstallationsApi
abstract class InstallationsService : InstallationsApi {
    companion object {
        /**
         * A single process-wide object that callers can synchronize on.
         */
        @JvmField val LOCK = Any()
    }
}
/** The analytics connector (none is registered here). */
interface AnalyticsBridge : AnalyticsConnector

object TaskAwaiter {
    /**
     * Tasks.await blocks the calling thread until the task completes; it wraps a task failure in
     * ExecutionException and throws IllegalStateException if called on the main thread.
     */
    @Throws(java.util.concurrent.ExecutionException::class, InterruptedException::class)
    @JvmStatic fun <T> await(task: Task<T>): T = Tasks.await(task)
}

object NotificationChecks {
    /**
     * Decides from the message's extras Bundle alone.
     */
    @JvmStatic fun isNotification(extras: Bundle) = NotificationParams.isNotification(extras)
}

/**
 * Each constant carries its matching library type, so ClientEvent can pass kind.real straight to
 * the builder.
 */
enum class MessageKind(val real: MessagingClientEvent.MessageType) {
    DATA_MESSAGE(MessagingClientEvent.MessageType.DATA_MESSAGE), DISPLAY_NOTIFICATION(MessagingClientEvent.MessageType.DISPLAY_NOTIFICATION)
}

class ClientEvent(projectNumber: Long, messageId: String, instanceId: String?, kind: MessageKind, packageName: String, collapseKey: String,
                  priority: Int, ttl: Int, topic: String, analyticsLabel: String, composerLabel: String) {
    /**
     * The event is built eagerly in the constructor; a null instanceId becomes an empty string,
     * and the platform (ANDROID) and event (MESSAGE_DELIVERED) are fixed, so every event built
     * here reports an Android delivery.
     */
    val real: MessagingClientEvent = MessagingClientEvent.newBuilder().setProjectNumber(projectNumber).setMessageId(messageId)
        .setInstanceId(instanceId.orEmpty()).setMessageType(kind.real).setSdkPlatform(MessagingClientEvent.SDKPlatform.ANDROID)
        .setPackageName(packageName).setCollapseKey(collapseKey).setPriority(priority).setTtl(ttl).setTopic(topic)
        .setEvent(MessagingClientEvent.Event.MESSAGE_DELIVERED).setAnalyticsLabel(analyticsLabel).setComposerLabel(composerLabel).build()
}
class ClientEventWrapper(event: ClientEvent) {
    /**
     * Nests the event inside the extension, which is the type the transport's transformer turns
     * into bytes.
     */
    val real: MessagingClientEventExtension = MessagingClientEventExtension.newBuilder().setMessagingClientEvent(event.real).build()
}
class ProductData(productId: Int?) {
    /**
     * productId may be null and is passed on unchanged.
     */
    val real: RealProductData = RealProductData.withProductId(productId)
}
/**
 * Being a data class, two encodings with the same name are equal, so membership in
 * supportedEncodings compares names only.
 */
data class PayloadEncoding(val name: String) {
    val real: Encoding = Encoding.of(name)
}
/** The event's bytes (kind 28). */
class PayloadTransformer(val kind: Int) : Transformer<MessagingClientEventExtension, ByteArray> {
    /**
     * Produces the bytes with the extension's own toByteArray encoding.
     */
    override fun apply(event: MessagingClientEventExtension): ByteArray = event.toByteArray()
}
class EventPayload(message: ClientEventWrapper, productData: ProductData) {
    /**
     * Pairs the encoded-to-be extension with its product data as a data event.
     */
    val real: Event<MessagingClientEventExtension> = Event.ofData(message.real, productData.real)
}
interface MetricsTransportFactory : TransportFactory
/** A transport factory's parts: the encodings it supports, its context and where its transports send. */
abstract class MetricsTransportFactoryImpl(@JvmField val supportedEncodings: Set<PayloadEncoding>, @JvmField val transportContext: Any,
                                           @JvmField val transportInternal: (Event<MessagingClientEventExtension>, PayloadEncoding, PayloadTransformer) -> Unit) :
    MetricsTransportFactory
/**
 * One transport binds a context, an encoding and a transformer to the sink that does the sending.
 */
class MetricsTransport(val context: Any, val encoding: PayloadEncoding, val transformer: PayloadTransformer,
                       val sink: (Event<MessagingClientEventExtension>, PayloadEncoding, PayloadTransformer) -> Unit) {
    /**
     * The context is not passed on; the sink alone decides how the bytes are produced and where
     * they go, and nothing here checks the encoding against a supported set.
     */
    fun send(payload: EventPayload) = sink(payload.real, encoding, transformer)
}

// androidx.sqlite execSQL and the view tree's saved state owner.
interface SqlStatement : SQLiteStatement
interface SqlConnection : SQLiteConnection {
    /**
     * Narrows the return type so callers get a SqlStatement without casting.
     */
    override fun prepare(sql: String): SqlStatement
}
interface TreeOwner : SavedStateRegistryOwner

object LayoutUtils {
    /**
     * Returns null for a view that has no parent.
     */
    @JvmStatic fun parentOf(view: View) = view.parent
    /** A rectangle from a packed offset and a packed size (two float bit patterns each). */
    @JvmStatic fun rectOf(offset: Long, size: Long): BoundsRect {
        // The high 32 bits hold x and the low 32 bits hold y; for example, an offset packing (10f,
        // 20f) with a size packing (5f, 8f) yields BoundsRect(10, 20, 15, 28).
        val x = Float.fromBits((offset shr 32).toInt())
        // toInt keeps only the low 32 bits, which is the y half.
        val y = Float.fromBits(offset.toInt())
        return BoundsRect(x, y, x + Float.fromBits((size shr 32).toInt()), y + Float.fromBits(size.toInt()))
    }
}

// foundation TextFieldDelegate.notifyFocusedRect: the cursor's rectangle handed to the input session.
class EditValue(value: TextFieldValue) {
    /**
     * Packs start into the high half and end into the low half, so a selection of 3..7 becomes (3
     * shl 32) or 7. Selection indices are non-negative, so sign extension never spills into the
     * start.
     */
    @JvmField val selection = (value.selection.start.toLong() shl 32) or value.selection.end.toLong()
}
class TextDelegate(@JvmField val style: TextStyle, @JvmField val density: Density, @JvmField val fontResolver: FontFamily.Resolver)
object TextMeasureUtils {
    /**
     * Ten capital H characters, measured as one line to size a typical text row.
     */
    @JvmField val DEFAULT_TEXT = "H".repeat(10)

    /** The packed size (width, height) of one line of the default text. */
    @JvmStatic fun computeSize(style: TextStyle, density: Density, resolver: FontFamily.Resolver): Long {
        // Empty Constraints leave the width unbounded and maxLines is 1, so the text never wraps.
        val paragraph = Paragraph(DEFAULT_TEXT, style, Constraints(), density, resolver, maxLines = 1)
        // Both values are rounded up before packing, width high and height low; a width of 87.2
        // and a height of 18.6 give (88 shl 32) or 19.
        return (ceil(paragraph.minIntrinsicWidth).toLong() shl 32) or ceil(paragraph.height).toLong()
    }
}
class BoundsRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) : Bridged {
    /**
     * A new Compose Rect is built on every read.
     */
    override val real get() = Rect(left, top, right, bottom)
}
class AnnotatedTextRef(@JvmField val text: String)
class LayoutInputRef(text: String) { @JvmField val annotatedText = AnnotatedTextRef(text) }
class LayoutResult(private val result: TextLayoutResult) {
    /**
     * Keeps only the plain text of the layout input; spans and styles are dropped.
     */
    @JvmField val layoutInput = LayoutInputRef(result.layoutInput.text.text)
    /**
     * TextLayoutResult.getCursorRect requires an offset within 0..text length and throws
     * otherwise.
     */
    fun cursorRect(offset: Int) = result.getCursorRect(offset).let { BoundsRect(it.left, it.top, it.right, it.bottom) }
}
class LayoutCoordinatesRef(private val coordinates: LayoutCoordinates) {
    /**
     * The input and the result use the same x-high, y-low packing that LayoutUtils.rectOf reads.
     */
    fun localToRoot(offset: Long) = coordinates.localToRoot(Offset(offset)).packedValue
}
/**
 * Holds null when no session is active; the AtomicReference lets threads swap or compare the slot
 * atomically.
 */
class SessionOwner { @JvmField val activeSession = AtomicReference<InputSessionRef?>() }
class PlatformSession(private val service: PlatformTextInputService) {
    /**
     * The Compose Rect is created only here, at the service boundary.
     */
    fun notifyFocusedRect(rect: BoundsRect) = service.notifyFocusedRect(rect.real)
}
class InputSessionRef(@JvmField val owner: SessionOwner, @JvmField val platformSession: PlatformSession)
class OffsetMapper(private val mapping: OffsetMapping) {
    /**
     * Converts an offset in the original text to the matching offset in the transformed text.
     */
    fun toTransformed(offset: Int) = mapping.originalToTransformed(offset)
}

// kotlinx.serialization serializer(module, type).
class SerialModule(val real: SerializersModule)
/**
 * Extends SerializationException, so handlers that catch that type also catch this one.
 */
class SerializationFailure(message: String) : SerializationException(message)
object KClasses {
    /**
     * Returns the KClass for a Java class.
     */
    @JvmStatic fun kotlinClass(type: Class<*>) = type.kotlin
}

/**
 * serializerOrNull yields null when the module finds no serializer, so this function returns null
 * instead of throwing; the found serializer is cast unchecked to KSerializer<Any?>.
 */
@Suppress("UNCHECKED_CAST")
fun serializerOf(module: SerialModule, type: Type) = module.real.serializerOrNull(type)?.let { ValueSerializer(it as KSerializer<Any?>) }

/** The raw class of a type (kotlinx's prettyClass walk). */
fun rawClassOf(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> rawClassOf(type.rawType)
    is WildcardType -> rawClassOf(type.upperBounds.first())
    is GenericArrayType -> rawClassOf(type.genericComponentType)
    else -> throw IllegalArgumentException("type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType, but actual type is $type")
}

// compose-ui pointer interop.
class PointerEventRef(private val event: PointerEvent) {
    /**
     * Returns the Android MotionEvent behind the pointer event, which is null when there is none.
     */
    fun getMotionEvent() = event.motionEvent
}

// kotlinx yield(): the continuation's dispatcher runs it again after the tasks queued before it.
class TaskContext(val real: CoroutineContext) : CoroutineContext by real {
    /**
     * CoroutineContext's plus replaces any element with the same key, so adding a second marker
     * replaces the first.
     */
    fun plus(marker: YieldMarker) = TaskContext(real + marker)
}
interface ContinuationRef : Continuation<Any?> {
    /**
     * Narrows the context so callers can reach the wrapped CoroutineContext.
     */
    override val context: TaskContext
}
/** Marks a dispatch made only to yield. */
class YieldMarker(key: CoroutineContext.Key<YieldMarker>) : AbstractCoroutineContextElement(key) {
    /**
     * The companion is the key, and the constructor takes it as a parameter, so callers build the
     * marker with YieldMarker(YieldMarker.KEY).
     */
    companion object KEY : CoroutineContext.Key<YieldMarker>
}
open class ResumableTask(val continuation: Continuation<Any?>)
/**
 * Resuming happens through run when the dispatcher executes this task as a Runnable.
 */
class DispatchedTask(continuation: Continuation<Any?>, @JvmField val dispatcher: TaskDispatcher) : ResumableTask(continuation), Runnable {
    /**
     * Starts as null; whatever it holds when run fires becomes the continuation's resume value.
     */
    @JvmField var pendingState: Any? = null
    @JvmField var resumeMode = 0
    /**
     * Resumes with pendingState as it is at run time, not as it was when the task was dispatched.
     */
    override fun run() = continuation.resume(pendingState)
}
class TaskDispatcher(val real: CoroutineDispatcher) {
    /**
     * The coroutine dispatcher decides the thread and later calls task.run.
     */
    fun dispatch(context: TaskContext, task: DispatchedTask) = real.dispatch(context.real, task)
}
object DispatchChecks {
    /**
     * Callers use this to decide whether to dispatch at all or to resume in place.
     */
    @JvmStatic fun isDispatchNeeded(dispatcher: TaskDispatcher, context: TaskContext) = dispatcher.real.isDispatchNeeded(context.real)
}
/**
 * A DispatchedTask is returned only when the context's interceptor is a CoroutineDispatcher; with
 * no interceptor, or another kind, a plain ResumableTask comes back, so callers must check the
 * type before dispatching.
 */
object ContinuationUtils {
    @JvmStatic fun intercepted(continuation: ContinuationRef): ResumableTask =
        (continuation.context.real[ContinuationInterceptor] as? CoroutineDispatcher)?.let { DispatchedTask(continuation, TaskDispatcher(it)) }
            ?: ResumableTask(continuation)
}
object SuspendState {
    /**
     * The sentinel that a suspending call returns when it has suspended; callers compare against
     * it by identity.
     */
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
