/*
 * Subclasses implement handle and Function1's invoke, so one object is both a handler and a Kotlin
 * function.
 */
package exceptions.handling;

import kotlin.jvm.functions.Function1;

/** A handler of a Throwable that can be passed on as a plain Kotlin function. */
public abstract class ThrowableHandlerBase implements Function1 {
    public abstract void handle(Throwable cause);
}
