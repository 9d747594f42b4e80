/*
 * A coroutine context element that handles exceptions. Every implementation reports the same KEY,
 * so a context holds at most one handler, found by context[KEY].
 */
package exceptions.handling

import kotlin.coroutines.CoroutineContext

/** A coroutine context element that handles the exceptions of the coroutines it runs with. */
interface ExceptionHandler : CoroutineContext.Element {
    fun handleException(context: CoroutineContext, exception: Throwable)

    override val key: CoroutineContext.Key<*>
        get() = KEY

    companion object {
        @JvmField
        val KEY = object : CoroutineContext.Key<ExceptionHandler> {}
    }
}
