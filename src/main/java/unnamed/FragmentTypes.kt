/*
 * Adapts kotlinx.coroutines, saved-state, concurrent-futures, kotlinx.serialization and Compose
 * animation APIs to the names and call shapes the rest of the program uses. Each type extends a
 * library base class, delegates with Kotlin's `by`, or keeps the library object in a `real` field.
 * Most types stand alone. In the saved-state chain, an owner's registry is always read through its
 * SavedStateHolder's controller. In the scroll animation, AnimationUpdate scrolls by each frame's
 * change and then hands the frame to AnimationFrameAction, which may set a shared BooleanRef and
 * cancel the animation.
 */
package unnamed

import android.os.Bundle
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.abs
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import androidx.compose.animation.core.Animatable as RealAnimatable
import androidx.compose.animation.core.AnimationSpec as RealAnimationSpec
import androidx.compose.animation.core.TwoWayConverter as RealTwoWayConverter

// The types the library fragments (SemaphoreSegment, SavedStateOwnerDelegate, FutureDescription, MapValueSerializer,
// ResumableBlock, SuspendingContinuation, ContentLambda, FloatAnimationState, AnimationContinuation, AnimateOffsetJob...) are written against, under the names they use, handing the work to the real libraries.

// kotlinx.coroutines semaphore segments (SemaphoreSegment).

/** kotlinx.coroutines' Segment: a subclass gives the slot count and cancels a slot. */
abstract class Segment(@JvmField val id: Long, val prev: Segment?, pointers: Int) {
    /**
     * Packs two counters into one int: the pointer count starts in the bits from 16 up, and each
     * cleaned slot adds one to the low bits. With zero pointers, a 16-slot segment reports clean
     * on its sixteenth cleaning.
     */
    private val cleanedAndPointers = AtomicInteger(pointers shl 16)
    /**
     * onSlotCleaned compares the whole packed counter against this count.
     */
    abstract fun numberOfSlots(): Int
    /**
     * Receives the index of the slot whose waiter was cancelled and that waiter's context; the
     * handling belongs to the subclass.
     */
    abstract fun onCancellation(index: Int, context: CoroutineContext)

    /** A slot was cleaned: true once every slot is clean and no pointer is left. */
    fun onSlotCleaned() = cleanedAndPointers.incrementAndGet() == numberOfSlots()
}

/** A named marker value. */
class Symbol(@JvmField val symbol: String) {
    /**
     * Prints the name in angle brackets, e.g. <CANCELLED>, so the marker is easy to spot in debug
     * output.
     */
    override fun toString() = "<$symbol>"
}

/** The semaphore's constants: the slots of a segment and the mark of a cancelled slot. */
object SemaphoreConstants {
    @JvmField val SEGMENT_SIZE = 16
    /**
     * A single shared instance, so it can be compared by identity.
     */
    @JvmField val CANCELLED = Symbol("CANCELLED")
}

// Compose's saveable registry seen as a saved-state registry owner (SavedStateOwnerDelegate).

/** SavedStateRegistryOwner through its registry holder and its lifecycle registry. */
interface SavedStateOwner : SavedStateRegistryOwner {
    fun savedStateHolder(): SavedStateHolder
    fun lifecycleRegistry(): LifecycleRegistry
    /**
     * Both owner properties are computed on every read, so they reflect whatever holder and
     * registry the implementer returns at that moment; the lifecycle is the LifecycleRegistry
     * itself, which the implementer drives.
     */
    override val lifecycle: Lifecycle get() = lifecycleRegistry()
    /**
     * The registry is reached through the holder's controller, so savedStateHolder() must already
     * return a holder before anything reads savedStateRegistry.
     */
    override val savedStateRegistry get() = savedStateHolder().controller.savedStateRegistry
}

/** The owner a registry is made for and the callback run when it attaches. */
class SavedStateAttachment(val owner: SavedStateOwner, val onAttach: () -> Any?)

/** A SavedStateRegistryController for [wrapper]'s owner. */
class SavedStateHolder(private val wrapper: SavedStateAttachment, @Suppress("UNUSED_PARAMETER") flags: Int) {
    /**
     * Created once, together with the holder; SavedStateRegistryController.create binds it to the
     * owner, whose lifecycle the controller observes.
     */
    val controller = SavedStateRegistryController.create(wrapper.owner)

    /**
     * Runs the attachment hook and ignores its result, then hands the Bundle to the controller; a
     * null state restores nothing and leaves the registry empty.
     */
    fun performRestore(state: Bundle?) {
        wrapper.onAttach.invoke()
        controller.performRestore(state)
    }
}

/** The delegate's callbacks: 5 saves its registry into a Bundle; 7 is the attach hook (the controller attaches itself). */
class ProviderCallback(private val kind: Int, private val delegate: SavedStateOwnerDelegate) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The Bundle is created first and filled in place by performSave through also, so the same
        // object is returned; restoreRegistry(null) supplies the holder whose controller does the
        // saving.
        5 -> Bundle().also { delegate.restoreRegistry(null).controller.performSave(it) }
        else -> Unit
    }
}

// concurrent-futures (FutureDescription).

/** AbstractResolvableFuture whose pending description is [getDescription]. */
abstract class BaseFuture : AbstractResolvableFuture<Any?>() {
    /**
     * Supplies the text that the future's toString reports while the future is still pending.
     */
    abstract fun getDescription(): String?
    override fun pendingToString() = getDescription()
}

/** A completer and its tag. */
class Completer(@JvmField val tag: Any?)

class DescriptionHolder(completer: Completer) {
    /**
     * Holds the completer only weakly, so this holder does not keep it alive; completerRef.get()
     * returns null once the completer has been collected, and readers must allow for that.
     */
    @JvmField val completerRef = WeakReference(completer)
}

// kotlinx.serialization (MapValueSerializer).

interface Serializer {
    /**
     * The descriptor is typed as the program's SerialDescriptor rather than the library's.
     */
    val descriptor: SerialDescriptor
    fun deserialize(decoder: Decoder): Any?
    fun serialize(encoder: Encoder, value: Any?)
}

/**
 * Marker interfaces over the library's Decoder, Encoder and SerialDescriptor that add no members;
 * anything implementing them can be passed wherever the library type is expected.
 */
interface Decoder : kotlinx.serialization.encoding.Decoder
interface Encoder : kotlinx.serialization.encoding.Encoder
interface SerialDescriptor : kotlinx.serialization.descriptors.SerialDescriptor

/** A map of values by name. */
class MapValue(content: Map<String, Any?>) : Map<String, Any?> by content

/**
 * Reuses the library's String serializer through delegation, so its descriptor and encoding are
 * exactly String's; it serves as the key serializer of the map descriptor below.
 */
object StringSerializer : KSerializer<String> by String.serializer()

/** A serializer of one value; [INSTANCE] takes each value's serializer from the format's module. */
open class ValueSerializer(real: KSerializer<Any?>) : KSerializer<Any?> by real {
    companion object {
        /**
         * ContextualSerializer needs this opt-in. The nullable wrapper writes null values as null,
         * and only non-null values go to the contextual lookup.
         */
        @OptIn(ExperimentalSerializationApi::class)
        @JvmField val INSTANCE = ValueSerializer(ContextualSerializer(Any::class).nullable)
    }
}

object SerializerLookup {
    /**
     * Builds a Map<String, Any?> serializer from the given key and value serializers;
     * MapValueDescriptor takes its descriptor from here.
     */
    @JvmStatic fun mapSerializer(keys: KSerializer<String>, values: KSerializer<Any?>): KSerializer<Map<String, Any?>> =
        MapSerializer(keys, values)
}

/**
 * Describes a map with String keys and nullable contextual values by delegating every
 * SerialDescriptor member to that map serializer's descriptor, while also carrying the program's
 * SerialDescriptor type. The serializer is built once, when the object is first used.
 */
object MapValueDescriptor : SerialDescriptor,
    kotlinx.serialization.descriptors.SerialDescriptor by SerializerLookup.mapSerializer(StringSerializer, ValueSerializer.INSTANCE).descriptor

// Coroutine frames (ResumableBlock, SuspendingContinuation).

/** kotlin's RestrictedContinuationImpl: each resumption runs [invokeSuspend]; a finished step resumes [outer]. */
abstract class CoroutineBase(private val outer: Continuation<Any?>) : Continuation<Any?> {
    /**
     * Every frame reports an empty context, so code that reads the context through it sees no
     * dispatcher, no Job and no other element.
     */
    override val context: CoroutineContext get() = EmptyCoroutineContext
    /**
     * Runs the next step with the resumed value, or with whatever ResultChecks.failure returns for
     * a failure. It returns COROUTINE_SUSPENDED when the step suspends again; otherwise it returns
     * the step's result.
     */
    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        // runCatching turns an exception thrown by the step into a failed Result, so the exception
        // reaches outer instead of escaping resumeWith.
        val outcome = runCatching { invokeSuspend(result.fold({ it }, ResultChecks::failure)) }
        // A step that suspended leaves outer untouched, and the next resumeWith on this frame
        // continues it. A value or a caught exception completes outer.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) outer.resumeWith(outcome)
    }
}

/** A channel result (the real ChannelResult in [holder]). */
class ChannelResultHolder(@JvmField val holder: Any?)

/** A channel receiving through a SuspendingContinuation frame. */
class ChannelReceiver(@JvmField val channel: ReceiveChannel<Any?>) {
    companion object {
        /** receiveCatching: a resumed frame (sign bit set) hands back its result, else the receive starts in a new frame. */
        @JvmStatic fun receiveCatching(owner: ChannelReceiver, continuation: Continuation<Any?>): Any? {
            // A frame being resumed has the sign bit of its label set; only such a frame of this
            // exact type is reused, and any other continuation means a fresh call.
            if (continuation is SuspendingContinuation && continuation.label < 0) {
                // Subtracting Int.MIN_VALUE clears the sign bit: a label of Int.MIN_VALUE + 1
                // becomes 1.
                continuation.label -= Int.MIN_VALUE
                // Returns the frame's stored result as the outcome of the receive, without
                // receiving again.
                return continuation.result
            }
            // The new frame wraps the caller's continuation, so a receive that suspends can later
            // resume through it.
            val frame = SuspendingContinuation(owner, continuation)
            // Starts receiveCatching without dispatching, with the frame as its completion. It
            // returns the ChannelResult at once when an element or a close is already waiting;
            // otherwise it returns COROUTINE_SUSPENDED, and the frame is resumed later.
            return suspend { owner.channel.receiveCatching() }.startCoroutineUninterceptedOrReturn(frame)
        }
    }
}

// Modifier nodes (ContentLambda).

abstract class ContentBase : Modifier.Node()

/** A parent-data node: [apply] gives the parent data. */
interface ContentInterface : ParentDataModifierNode {
    /**
     * Returns the parent data that replaces the incoming value, which is null when nothing earlier
     * set any. modifyParentData wraps the layout's Density in a Scope so that apply can convert
     * units.
     */
    fun apply(scope: Scope, data: Any?): Any?
    override fun Density.modifyParentData(parentData: Any?) = apply(Scope(this), parentData)
}

/**
 * Forwards every Density member, including density, fontScale and the unit conversions, to the
 * wrapped Density.
 */
class Scope(density: Density) : Density by density

// Unidentified small types (SelectionEntry, IntKeyedBase, Countable, Holder, IndexedRef).

interface Selectable {
    fun isInSelection(): Boolean
}

interface Anchor
open class KeyedBase(@JvmField val key: Int)
interface CountBase
interface HeldValue

/** Values by index. */
interface Source {
    /**
     * Indexed read and write with operator syntax, so both source[i] and source[i] = v work.
     */
    operator fun get(index: Int): HeldValue
    operator fun set(index: Int, value: HeldValue)
}

// Infinite transition animations (FloatAnimationState).

class RepeatingTransition(val real: InfiniteTransition)
class AnimationSpecification(val real: RealAnimationSpec<Float>)
/**
 * Defaults to Compose's Float converter, which maps a Float to and from a one-dimensional
 * AnimationVector1D.
 */
class TwoWayConverter(val real: RealTwoWayConverter<Float, AnimationVector1D> = Float.VectorConverter)

class TargetAnimation(spec: AnimationSpecification, converter: TwoWayConverter, initial: Float, target: Float, velocity: AnimationVector1D?) {
    /**
     * Built eagerly, so the animation from initial to target is fixed at construction; a null
     * velocity leaves the starting velocity to TargetBasedAnimation's default.
     */
    val real = TargetBasedAnimation(spec.real, converter.real, initial, target, velocity)
}

// Stepping scroll animation (AnimationContinuation) and offset animation (AnimateOffsetJob).

typealias AnimatableState = RealAnimatable<Float, AnimationVector1D>
typealias AnimationSpec = RealAnimationSpec<Float>

/** Moves a scroll position by deltas. */
class Animatable {
    // Returns how much of delta the scrollable consumed. scrollBy can only be called inside an
    // active scroll, so scope must be the one handed to a running scroll block.
    fun dispatchDelta(scope: ScrollScope, delta: Float) = scope.scrollBy(delta)

    companion object {
        /** The step reached the target: waits [timeoutMillis]; true when the target moved meanwhile. */
        @Suppress("UNUSED_PARAMETER")
        suspend fun awaitNextStep(animatable: Animatable, targetRef: ObjectRef<AnimatableState>, currentValue: FloatRef,
                                  spec: AnimationSpec, sourceRef: ObjectRef<AnimationState<Float, AnimationVector1D>>, timeoutMillis: Long): Any {
            // Captures the target before waiting, so a later change to currentValue can be
            // detected by comparison.
            val target = currentValue.element
            // Copies the animation state with its value moved to the target, keeping velocity and
            // the other fields, so the next step starts where this one ended.
            sourceRef.element = sourceRef.element.copy(value = target)
            // delay suspends without blocking and throws if the coroutine is cancelled, so
            // cancellation ends the wait.
            delay(timeoutMillis)
            // Example: the target is 120f at the start. If currentValue becomes 180f during the
            // delay, the result is true; if it stays 120f, the result is false. The Boolean is
            // returned boxed as Any.
            return currentValue.element != target
        }
    }
}

/** Each frame: stops the step once the target moved or the target animation runs, to go round again. */
@Suppress("UNUSED_PARAMETER")
class AnimationFrameAction(animatable: Animatable, private val targetRef: ObjectRef<AnimatableState>, private val currentValue: FloatRef,
                           spec: AnimationSpec, private val again: BooleanRef, kind: Int) : (AnimationScope<Float, AnimationVector1D>) -> Unit {
    override fun invoke(frame: AnimationScope<Float, AnimationVector1D>) {
        // Checked on every frame. The Animatable in targetRef running means another animation is
        // driving the target, and a frame target different from currentValue means the target has
        // moved; either case ends this step.
        if (targetRef.element.isRunning || frame.targetValue != currentValue.element) {
            // again is set before cancelling, so it is already true when the cancelled animation
            // returns; cancelAnimation stops any further frames of this animation.
            again.element = true
            frame.cancelAnimation()
        }
    }
}

/** Each frame: scrolls by the value's change since the last frame, then runs [onFrame]. */
@Suppress("UNUSED_PARAMETER")
class AnimationUpdate(private val previous: FloatRef, private val animatable: Animatable, private val scope: ScrollScope,
                      private val onFrame: AnimationFrameAction, kind: Int) : (AnimationScope<Float, AnimationVector1D>) -> Unit {
    override fun invoke(frame: AnimationScope<Float, AnimationVector1D>) {
        // Scrolls by the difference from the previous frame, not by the absolute value: with
        // previous at 40f and a frame value of 55f, it scrolls by 15f.
        animatable.dispatchDelta(scope, frame.value - previous.element)
        // previous is updated before onFrame runs, so even a frame that cancels the animation has
        // its value recorded.
        previous.element = frame.value
        // onFrame may set the shared again flag and cancel, but only after this frame's scroll has
        // been applied.
        onFrame(frame)
    }
}

/** An offset animated linearly in time: one unit a millisecond. */
class OffsetAnimatable(val animation: RealAnimatable<Float, AnimationVector1D> = RealAnimatable(0f))

/**
 * Snaps to from without animating, then moves to to at one unit per millisecond. Example: from 200
 * to 50 snaps to 200f and runs a linear 150 ms tween to 50f; equal values give a zero-length
 * tween.
 */
suspend fun RealAnimatable<Float, AnimationVector1D>.animate(from: Long, to: Long) {
    snapTo(from.toFloat())
    /**
     * animateTo suspends until the target is reached. Another animation on the same Animatable
     * cancels this one, which ends the call with a CancellationException.
     */
    animateTo(to.toFloat(), tween(abs(to - from).toInt(), easing = LinearEasing))
}
