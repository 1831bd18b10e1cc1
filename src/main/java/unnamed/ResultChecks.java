/*
 * Lets Java code rethrow the exception held in a failed Kotlin Result value, or wrap an exception
 * as such a value.
 */
package unnamed;

// Kotlin's Result helpers for the coroutine frames (ResumableBlock), which are internal to Kotlin callers.

final class ResultChecks {
    static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
