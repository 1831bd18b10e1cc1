/*
 * Lets UI code written against plain, Java-callable names drive the Compose runtime. Composer
 * wraps the real composer and copies inserting and the key hash into public fields after each
 * group or node call. The node setter and update holders wrap untyped operations from
 * ComposeInterop so that setNode and reconcileNode can apply them to layout nodes. BlockAdapter
 * and ComposableBlock turn app blocks into real composable lambdas, while invokeComposable and
 * HostBlock go the other way and call app blocks with a wrapped composer. Bridged and unwrap let
 * wrapped values be passed where Compose expects its own objects.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer as RealComposer
import androidx.compose.runtime.CompositionLocalMap as RealLocals

/*
 * The Compose bridge: the Java UI code calls the Compose runtime through these names. Each call the
 * composer wrapper forwards refreshes its public fields from the real composer.
 */

/** Anything the bridge wraps: [real] is the Compose object handed on. */
interface Bridged {
    val real: Any?
}

/**
 * Values that are not Bridged, including null, pass through unchanged.
 */
fun unwrap(value: Any?): Any? = if (value is Bridged) value.real else value

class Composer(@JvmField val real: RealComposer) {
    @JvmField var inserting = false
    @JvmField var compoundKeyHash = 0L
    @JvmField val applier: Applier<*> = real.applier

    /**
     * Syncing at construction makes the fields correct before the first call.
     */
    init {
        sync()
    }

    private fun sync() {
        inserting = real.inserting
        compoundKeyHash = real.compositeKeyHashCode
    }

    /**
     * The call runs first and the sync follows, so the fields show the state after the call.
     * changed, the remembered-value calls and consume do not go through run and leave the fields
     * as they were.
     */
    private inline fun <T> run(block: () -> T): T = block().also { sync() }

    /**
     * The arguments are swapped into the real composer's order, parametersChanged first.
     */
    fun shouldExecute(changedBit: Int, parametersChanged: Boolean) = run { real.shouldExecute(parametersChanged, changedBit) }
    fun changed(value: Any?) = real.changed(value)
    fun changed(value: Boolean) = real.changed(value)
    fun changed(value: Int) = real.changed(value)
    fun changed(value: Long) = real.changed(value)
    fun changedInstance(value: Any?) = real.changedInstance(value)
    fun rememberedValue(): Any? = real.rememberedValue()
    fun updateRememberedValue(value: Any?) = real.updateRememberedValue(value)
    fun startReplaceGroup(key: Int) = run { real.startReplaceGroup(key) }
    fun endReplaceGroup() = run { real.endReplaceGroup() }
    fun endNode() = run { real.endNode() }
    /** Ends a node when [node], else a replace group. */
    fun end(node: Boolean) = if (node) endNode() else endReplaceGroup()
    fun startReusableNode() = run { real.startReusableNode() }
    fun createNode(factory: NodeFactory) = run { real.createNode(factory.real) }
    fun useNode() = run { real.useNode() }
    fun skipToGroupEnd() = run { real.skipToGroupEnd() }
    /**
     * Returns this wrapper, so callers can chain calls the way they would on the real
     * startRestartGroup.
     */
    fun startRestartGroup(key: Int) = run { real.startRestartGroup(key); this }
    /**
     * A null scope from the real composer stays null; otherwise it is wrapped so the caller can
     * set its updateBlock.
     */
    fun endRestartGroup(): ScopeUpdate? = run { real.endRestartGroup()?.let(::ScopeUpdate) }
    /**
     * The value is read through the key's real CompositionLocal and passed through key.wrap before
     * it is returned.
     */
    fun consume(key: LocalKey<*>): Any? = key.wrap(real.consume(key.local))
    fun currentCompositionLocalMap() = CompositionLocalMap(real.currentCompositionLocalMap)

    companion object {
        /** What rememberedValue returns while nothing is remembered yet. */
        @JvmField val Empty: Any = RealComposer.Empty
    }
}

/** The current composition locals. */
class CompositionLocalMap(override val real: RealLocals) : Bridged

/** endRestartGroup's scope: [updateBlock] (composer, changed) recomposes the group. */
class ScopeUpdate(scope: ScopeUpdateScope) {
    @JvmField var updateBlock: Any? = null

    init {
        // The lambda reads updateBlock only when recomposition happens, so the caller may set it
        // after construction. If it is still null then, invokeComposable does nothing.
        scope.updateScope { composer, changed -> invokeComposable(updateBlock, composer, changed) }
    }
}

/** Calls a composable block (ComposableBody, Function2 or real lambda) with the real composer. */
fun invokeComposable(block: Any?, composer: RealComposer, changed: Int) {
    // A ComposableBody gets a new wrapper on each call. A real ComposableLambda gets the real
    // composer directly. Any other non-null value fails immediately with an error.
    when (block) {
        is ComposableBody -> block.invoke(Composer(composer), changed)
        is ComposableLambda -> block.invoke(composer, changed)
        null -> {}
        else -> error("not a composable block: $block")
    }
}

// Layout nodes: the factory, setters and the node update of ComposeUiNode.

interface NodeFactory : Bridged {
    override val real: () -> Any
}
/**
 * The cast is unchecked: a function of the wrong shape fails only when it is invoked, not when the
 * holder is built.
 */
@Suppress("UNCHECKED_CAST")
class NodeFactoryHolder(factory: Any) : NodeFactory {
    override val real = factory as () -> Any
}

interface NodeSetter : Bridged {
    override val real: Any.(Any?) -> Unit
}
@Suppress("UNCHECKED_CAST")
class NodeSetterHolder(setter: Any) : NodeSetter {
    override val real = setter as Any.(Any?) -> Unit
}

interface NodeUpdate : Bridged {
    override val real: (Any) -> Unit
}
interface NodeAction : NodeUpdate
interface NodeCheck : NodeUpdate
@Suppress("UNCHECKED_CAST")
class NodeUpdateHolder(update: Any) : NodeAction, NodeCheck {
    override val real = update as (Any) -> Unit
}

/**
 * These values are read from ComposeInterop once, when the file's statics initialise, and every
 * node built through the bridge shares them.
 */
private val node: Any = ComposeInterop.NODE
private val nodeFactory = NodeFactoryHolder(ComposeInterop.CONSTRUCTOR)
private val setMeasurePolicyOp = NodeSetterHolder(ComposeInterop.SET_MEASURE_POLICY)
private val setLocalsOp = NodeSetterHolder(ComposeInterop.SET_LOCALS)
private val setKeyHashOp = NodeSetterHolder(ComposeInterop.SET_KEY_HASH)
private val setModifierOp = NodeSetterHolder(ComposeInterop.SET_MODIFIER)
private val deactivatedCheck = NodeUpdateHolder(ComposeInterop.DEACTIVATED_CHECK)

object NodeSetters {
    @JvmField val constructor = nodeFactory
    @JvmField val setMeasurePolicy = setMeasurePolicyOp
    @JvmField val setCompositionLocals = setLocalsOp
    @JvmField val setCompositeKeyHash = setKeyHashOp
    @JvmField val setModifier = setModifierOp
    // The deactivated check is exported as keyHashUpdate; callers pass it to setKeyHash as the
    // update that runs after the hash is set.
    @JvmField val keyHashUpdate = deactivatedCheck
}

/** ComposeUiNode.Companion, only read for its class. */
object UiNode {
    @JvmField val companion: Any = node
}

/** Updater.set: applies [value] to the node when inserting or when it changed. */
fun setNode(setter: NodeSetter, composer: Composer, value: Any?) {
    // Wrapped values are compared and applied as their real objects, so a new wrapper around an
    // equal object counts as unchanged.
    val real = unwrap(value)
    val c = composer.real
    // On first composition, inserting is true, so the value is stored and applied. On
    // recomposition, an equal remembered value skips both steps. A different value replaces the
    // slot and is applied to the node.
    if (c.inserting || c.rememberedValue() != real) {
        c.updateRememberedValue(real)
        c.apply<Any?, Any>(real, setter.real)
    }
}

/** Updater.reconcile: runs [update] on the current node. */
fun reconcileNode(composer: Composer, update: NodeUpdate) = composer.real.apply<Unit, Any>(Unit) { update.real(this) }

fun setKeyHash(hash: Int, composer: Composer, setter: NodeSetter, update: NodeUpdate) {
    // The hash is written before the update runs on the node, so the update sees the new hash.
    setNode(setter, composer, hash)
    reconcileNode(composer, update)
}

object ComposeCalls {
    @JvmStatic fun painterResource(id: Int, composer: Composer) = Painter(composer.painter(id))
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun optionsDialog(onDismiss: Callback, confirm: PairCallback, composer: Composer, changed: Int) =
        composer.call { SeriesOptionsDialog(onDismiss, confirm) }
}
object NodeUpdater {
    @JvmStatic fun set(setter: NodeSetter, composer: Composer, value: Any?) = setNode(setter, composer, value)
    @JvmStatic fun apply(composer: Composer, update: NodeUpdate) = reconcileNode(composer, update)
}
object CoreUtils {
    /** kotlinx.serialization serializerOrNull(module, type) */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun serializerOrNull(module: SerialModule, type: java.lang.reflect.Type, failOnMissing: Boolean) = serializerOf(module, type)
    @JvmStatic fun rawClass(type: java.lang.reflect.Type) = rawClassOf(type)
}
object SharedHelpers {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun updateKeyHash(hash: Int, composer: Composer, setter: NodeSetter, composer2: Composer, update: NodeUpdate) =
        setKeyHash(hash, composer, setter, update)
    @JvmStatic fun rememberInteractionSource(composer: Composer) = rememberInteraction(composer)
    /**
     * Appends to the caller's builder and also returns the whole text. For example, "a" with 5 and
     * ',' becomes "a5,".
     */
    @JvmStatic fun appendAndFinish(builder: StringBuilder, value: Int, end: Char) = builder.append(value).append(end).toString()
}

/** The remember-miss branch of remember { MutableInteractionSource() }. */
private fun rememberInteraction(composer: Composer) =
    InteractionSource(androidx.compose.foundation.interaction.MutableInteractionSource()).also { composer.updateRememberedValue(it) }

class InteractionSource(override val real: androidx.compose.foundation.interaction.MutableInteractionSource) : Bridged

/** materializeModifier under each family's name. */
fun materializeModifier(composer: Composer, modifier: UiModifier) = UiModifier(ComposeInterop.materialize(composer.real, modifier.real))

object Helpers {
    @JvmStatic fun materializeModifier(composer: Composer, modifier: UiModifier) = unnamed.materializeModifier(composer, modifier)
    // check throws IllegalStateException with this message when the value is not a Decoder; the
    // same holds for Encoder below.
    @JvmStatic fun verifyDecoder(decoder: Any?) = check(decoder is Decoder) { "Expected a Decoder, got $decoder" }
    @JvmStatic fun verifyEncoder(encoder: Any?) = check(encoder is Encoder) { "Expected an Encoder, got $encoder" }
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun pendingDialog(onDismiss: Callback, onConfirm: ValueCallback, categories: CategoriesViewModel, composer: Composer, changed: Int) =
        composer.call { CategoryPickerDialog(onDismiss, onConfirm, categories) }
}

// Composable lambdas: app blocks (ComposableBody, ContentFunction...) handed to Compose as real composable lambdas.

/**
 * Adapts an app block to the FunctionN shape Compose calls, replacing the real composer by a
 * wrapper. One class per arity: Kotlin checks a function's arity by the first FunctionN it implements.
 */
abstract class BlockAdapter(var block: Any)

/**
 * The block is a var, so rememberBlock can swap in the latest block while keeping the same
 * adapter, and with it the same lambda identity.
 */
class BlockAdapter2(block: Any) : BlockAdapter(block), Function2<RealComposer, Int, Unit> {
    override fun invoke(composer: RealComposer, changed: Int) = invokeComposable(block, composer, changed)
}

/**
 * Only the composer is wrapped, the first argument goes through bridgeArg, and changed is passed
 * on unchanged.
 */
class BlockAdapter3(block: Any) : BlockAdapter(block), Function3<Any?, RealComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, composer: RealComposer, changed: Int) {
        (block as Function3<Any?, Any?, Any?, Any?>).invoke(bridgeArg(p1), Composer(composer), changed)
    }
}

/**
 * The first argument goes through bridgeArg, while the second is passed raw.
 */
class BlockAdapter4(block: Any) : BlockAdapter(block), Function4<Any?, Any?, RealComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, composer: RealComposer, changed: Int) {
        (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(bridgeArg(p1), p2, Composer(composer), changed)
    }
}

/** The adapter of a block by its shape: ComposableBody takes (composer, changed), ContentFunction/ContentFunction a receiver too, ItemBlock-like blocks two values. */
fun adapterFor(block: Any): BlockAdapter = when (block) {
    is ComposableBody -> BlockAdapter2(block)
    is ContentFunction, is ContentFunction -> BlockAdapter3(block)
    is Function4<*, *, *, *, *> -> BlockAdapter4(block)
    is Function3<*, *, *, *> -> BlockAdapter3(block)
    else -> BlockAdapter2(block)
}

/** Wraps what Compose passes to a block into the bridge type the Java code casts it to. */
fun bridgeArg(value: Any?): Any? = when (value) {
    is androidx.compose.foundation.layout.PaddingValues -> PaddingValues(value)
    else -> value
}

/** A remembered composable lambda (rememberComposableLambda) around an app block. */
/**
 * A composable lambda: remembered or static, or built (composableLambdaInstance) around a block, a
 * route's content or a lazy item; Kotlin blocks that are already composable lambdas are used as they are.
 */
class ComposableBlock(override val real: ComposableLambda) : Bridged {
    /**
     * RouteContent's content is cast to ComposableLambda and used directly. Every other block gets
     * a new composableLambdaInstance around a new adapter.
     */
    constructor(key: Int, block: Any, tracked: Boolean) :
        this(if (block is RouteContent) block.content as ComposableLambda else composableLambdaInstance(key, tracked, adapterFor(block)))
}

fun rememberBlock(key: Int, block: Any, composer: Composer): ComposableBlock {
    // The adapter is remembered in the current slot. On first composition the slot holds
    // Composer.Empty, which is not a BlockAdapter, so a new adapter is made and stored; later
    // passes reuse it.
    val adapter = composer.rememberedValue().let { it as? BlockAdapter ?: adapterFor(block).also(composer::updateRememberedValue) }
    // The newest block is swapped in on every pass, so the stable lambda always runs the current
    // block.
    adapter.block = block
    return ComposableBlock(ComposeInterop.rememberLambda(key, adapter, composer.real))
}

object Composables { @JvmStatic fun lambda(key: Int, block: Any, composer: Composer) = rememberBlock(key, block, composer)
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun completionToggle(notCompleted: Boolean, viewModel: ItemEditorViewModel, item: ListItem, enabled: Boolean, composer: Composer, changed: Int) =
        composer.call { CompletionToggle(notCompleted, viewModel, item, enabled) } }

/** A route's content written in Kotlin: [content] is its composable lambda (AnimatedContentScope, NavBackStackEntry), a ComposableLambda. */
interface RouteContent {
    val content: Any
}



/** Runs an app composable body here: (receiver, composer, changed) when [receiver] is given, else (composer, changed). */
@androidx.compose.runtime.Composable
fun HostBlock(block: Any, receiver: Any? = NO_RECEIVER) {
    // The real current composer is taken inside this composable, so the app block runs in this
    // call's group with changed set to 0.
    val composer = androidx.compose.runtime.currentComposer
    // An identity check against the private sentinel tells an omitted receiver apart from an
    // explicit null one; a null receiver still takes the receiver path.
    if (receiver === NO_RECEIVER) invokeComposable(block, composer, 0)
    else (block as Function3<Any?, Any?, Any?, Any?>).invoke(bridgeArg(receiver), Composer(composer), 0)
}

/**
 * This is a new object that no caller can pass in, so only the default argument matches it.
 */
private val NO_RECEIVER = Any()
