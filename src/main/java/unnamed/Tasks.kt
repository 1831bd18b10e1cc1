/*
 * A small callback-based promise. A Task holds one outcome, and TaskCompletionSource is what
 * completes it. Listeners added before completion are queued, and listeners added afterwards are
 * dispatched at once. Tasks.call completes its task synchronously. Every delivery goes through an
 * Executor, by default a Handler posting to the main looper, so listeners run later on that thread
 * and not inside complete or the add call.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

fun interface SuccessListener<T> { fun onSuccess(result: T) }

fun interface FailureListener { fun onFailure(exception: Exception) }

fun interface CompleteListener<T> { fun onComplete(task: Task<T>) }

/** One result or one exception, handed to each listener on its executor (the main thread unless given). */
class Task<T> internal constructor() {
    /**
     * Deliveries waiting for completion. They are guarded by the task's monitor together with
     * done.
     */
    private val pending = ArrayList<Runnable>()
    private var done = false
    private var result: T? = null
    private var exception: Exception? = null

    fun isSuccessful() = done && exception == null
    fun getResult() = result
    fun getException() = exception

    /**
     * Acts only on success. result can be null, because setResult accepts null, and it is cast
     * unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(executor: Executor, listener: SuccessListener<T>) = listen(executor) { if (exception == null) listener.onSuccess(result as T) }
    fun addOnFailureListener(listener: FailureListener) = addOnFailureListener(TaskExecutors.instance.mainThread, listener)
    /**
     * exception is read when the runnable runs after completion, so the listener fires only for a
     * failed task.
     */
    fun addOnFailureListener(executor: Executor, listener: FailureListener) = listen(executor) { exception?.let(listener::onFailure) }
    fun addOnCompleteListener(listener: CompleteListener<T>) = listen(TaskExecutors.instance.mainThread) { listener.onComplete(this) }

    private fun listen(executor: Executor, action: () -> Unit): Task<T> {
        // Wrapping action in a Runnable lets the same object be queued now or run later, and
        // either way action runs on executor, not on the caller's thread.
        val delivery = Runnable { executor.execute { action() } }
        // The done check and the enqueue share the lock with complete. A listener added while the
        // task completes is therefore either queued and drained by complete, or sees done and is
        // dispatched here, so it is never lost or run twice.
        synchronized(this) { if (!done) { pending += delivery; return this } }
        delivery.run()
        return this
    }

    internal fun complete(value: T?, error: Exception?) {
        val deliveries = synchronized(this) {
            result = value; exception = error; done = true
            pending.toList().also { pending.clear() }
        }
        // Deliveries run outside the lock, so neither listeners nor executors that run them inline
        // hold the task's monitor. A second complete overwrites the outcome but finds the queue
        // empty, so earlier listeners are not told again.
        deliveries.forEach(Runnable::run)
    }
}

class TaskCompletionSource<T> {
    @JvmField val task = Task<T>()
    fun setResult(result: T?) = task.complete(result, null)
    fun setException(exception: Exception) = task.complete(null, exception)
}

object Tasks {
    /** Runs the callable on the calling thread; what it returns or throws completes the task. */
    @JvmStatic fun <T> call(callable: Callable<T>): Task<T> = TaskCompletionSource<T>().also {
        // Only Exception is caught: an Error thrown by the callable propagates to the caller and
        // the task stays incomplete.
        try { it.setResult(callable.call()) } catch (e: Exception) { it.setException(e) }
    }.task
}

class TaskExecutors private constructor() {
    /**
     * A new Handler is made for each post. Both executors live as long as the single instance.
     */
    @JvmField val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }
    @JvmField val backgroundThread: Executor = Executors.newCachedThreadPool()

    companion object { @JvmField val instance = TaskExecutors() }
}
