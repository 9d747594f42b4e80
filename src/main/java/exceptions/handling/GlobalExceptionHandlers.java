/*
 * Last-resort delivery of an unhandled coroutine exception. Each ExceptionHandler registered
 * through ServiceLoader is called in turn, and then the exception goes to the current thread's
 * uncaught exception handler. The handler list is loaded once, when the class initialises.
 */
package exceptions.handling;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt;

public final class GlobalExceptionHandlers {
    private static final List<ExceptionHandler> handlers = SequencesKt.toList(SequencesKt.asSequence(
            ServiceLoader.load(ExceptionHandler.class, ExceptionHandler.class.getClassLoader()).iterator()));

    public static final void handleUncaughtException(CoroutineContext context, Throwable cause) {
        Throwable combined;
        for (ExceptionHandler handler : handlers) {
            try {
                // A handler that throws does not stop the loop: its failure is combined with the
                // cause and sent to the thread's handler, and the next handler still runs.
                handler.handleException(context, cause);
            } catch (Throwable handlerError) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                combined = CoroutineExceptions.combineExceptions(cause, handlerError);
                uncaughtExceptionHandler.uncaughtException(currentThread, combined);
            }
        }
        Thread currentThread = Thread.currentThread();
        // Attaches the context as a suppressed exception; the outcome is discarded.
        try {
            ExceptionsKt.addSuppressed(cause, new ContextInfoException(context));
        } catch (Throwable suppressError) {
        }
        // Runs after the loop even if handlers threw, so the thread's handler gets the cause on
        // top of any combined failures it received there.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, cause);
    }
}
