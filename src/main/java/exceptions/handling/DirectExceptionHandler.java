/*
 * Adapts a Throwable callback into a ThrowableHandlerNode that calls the callback on every handle
 * or invoke. Unlike OnceExceptionHandler, it does not guard against repeated calls.
 */
package exceptions.handling;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class DirectExceptionHandler extends ThrowableHandlerNode {
    private final Function1<Throwable, Unit> handler;

    public DirectExceptionHandler(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public Object invoke(Object o) {
        handle((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(Throwable cause) {
        this.handler.invoke(cause);
    }
}
