/*
 * Wraps a Throwable callback so that it runs at most once, however many times, and from however
 * many threads, handle or invoke is called. A compare-and-set of _invoked from 0 to 1 picks the
 * single caller that runs it, and later callers return without calling it.
 */
package exceptions.handling;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class OnceExceptionHandler extends ThrowableHandlerBase {
    private static final AtomicIntegerFieldUpdater invokedUpdater;
    private final Function1<Throwable, Unit> handler;
    // Becomes 1 once the handler has run; updated through invokedUpdater.
    private volatile int _invoked = 0;

    static {
        // The updater requires a volatile int field with exactly this name.
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceExceptionHandler.class, "_invoked");
        invokedUpdater = newUpdater;
    }

    public OnceExceptionHandler(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public Object invoke(Object o) {
        handle((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(Throwable cause) {
        // Only the call that moves the flag from 0 to 1 runs the callback. If the callback throws,
        // the flag stays at 1 and the callback is never run again.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
