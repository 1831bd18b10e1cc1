package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine frames of the library fragments (SuspendingContinuation, SuspendContinuation, ResumableBlock): kotlin's
// ContinuationImpl and Result helpers, which are internal to Kotlin callers.

/** A ContinuationImpl whose step is s. */
abstract class gl extends ContinuationImpl {
    gl(Continuation completion) {
        super(completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return s(result);
    }

    public abstract Object s(Object result);
}

interface Continuation2 extends Continuation<Object> {
}

/** A ContinuationImpl whose step is resume. */
abstract class Continuation3 extends ContinuationImpl implements Continuation2 {
    Continuation3(Continuation completion) {
        super(completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return resume(result);
    }

    public abstract Object resume(Object value);
}

final class ResultChecks {
    static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
