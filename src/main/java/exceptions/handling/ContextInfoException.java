/*
 * Carries a coroutine context's toString() as its message, so a suppressed copy records where an
 * exception arose.
 */
package exceptions.handling;

import kotlin.coroutines.CoroutineContext;

/** Attached as suppressed to an uncaught exception to tell the context it came from. */
public final class ContextInfoException extends RuntimeException {
    public ContextInfoException(CoroutineContext context) {
        super(context.toString());
    }
}
