/*
 * Sends a coroutine failure to the ExceptionHandler found in the coroutine context. When the
 * context has none, or that handler throws, the failure goes to the global handlers instead. If
 * the context handler fails, the two throwables are combined first so neither is lost.
 */
package exceptions.handling;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineExceptions {
    public static final void handleCoroutineException(CoroutineContext context, Throwable cause) {
        try {
            ExceptionHandler handler = context.get(ExceptionHandler.KEY);
            if (handler != null) {
                handler.handleException(context, cause);
                return;
            }
        } catch (Throwable handlerError) {
            GlobalExceptionHandlers.handleUncaughtException(context, combineExceptions(cause, handlerError));
            return;
        }
        // Reached only when the context holds no handler.
        GlobalExceptionHandlers.handleUncaughtException(context, cause);
    }

    /**
     * Returns cause unchanged when both arguments are the same object. Otherwise it wraps the
     * second throwable in a new RuntimeException and attaches cause to it as a suppressed
     * exception.
     */
    public static final Throwable combineExceptions(Throwable cause, Throwable context) {
        if (cause == context) {
            return cause;
        }
        RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", context);
        ExceptionsKt.addSuppressed(runtimeException, cause);
        return runtimeException;
    }
}
