/*
 * Tests CoroutineExceptions.handleCoroutineException and the once and direct handlers.
 * ServiceLoader finds two global handlers in a fixed order: one always throws, the other records.
 * The thread's uncaught handler is swapped for a recorder before each test and restored after it.
 */
package exceptions.handling

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Registered for ServiceLoader first: always fails. */
class ThrowingGlobalHandler : ExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = throw IllegalStateException("global failed")
}

/** Registered for ServiceLoader second: records what it gets. */
class RecordingGlobalHandler : ExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // seen lives in the companion because ServiceLoader makes its own instance; it is cleared
        // before each test.
        seen += exception
    }

    companion object {
        val seen = mutableListOf<Throwable>()
    }
}

class ExceptionsTest {
    private val threadSaw = mutableListOf<Throwable>()
    /**
     * This is captured at construction, before recordThreadHandler replaces it, so
     * restoreThreadHandler can put it back.
     */
    private val previous = Thread.currentThread().uncaughtExceptionHandler

    @Before
    fun recordThreadHandler() {
        RecordingGlobalHandler.seen.clear()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> threadSaw += e }
    }

    @After
    fun restoreThreadHandler() = Thread.currentThread().setUncaughtExceptionHandler(previous)

    private fun contextHandler(action: (Throwable) -> Unit) = object : ExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = action(exception)
    }

    @Test
    fun contextHandlerTakesTheCauseAlone() {
        val handled = mutableListOf<Throwable>()
        val cause = RuntimeException("boom")
        // An ExceptionHandler is itself a one-element context. Here it takes the cause, and
        // nothing reaches the globals or the thread.
        CoroutineExceptions.handleCoroutineException(contextHandler { handled += it }, cause)
        assertEquals(listOf(cause), handled)
        assertTrue(RecordingGlobalHandler.seen.isEmpty() && threadSaw.isEmpty())
    }

    @Test
    fun withoutContextHandlerEveryGlobalHandlerAndLastTheThreadGetTheCause() {
        val cause = RuntimeException("boom")
        CoroutineExceptions.handleCoroutineException(EmptyCoroutineContext, cause)
        assertEquals(listOf(cause), RecordingGlobalHandler.seen)
        assertEquals(2, threadSaw.size)
        // The throwing global's failure reaches the thread as a wrapper caused by its exception,
        // with the cause suppressed. The thread then gets the cause itself.
        assertEquals("global failed", threadSaw[0].cause!!.message)
        assertSame(cause, threadSaw[0].suppressed[0])
        assertSame(cause, threadSaw[1])
        // A ContextInfoException naming the context is added to the cause as suppressed.
        val info = cause.suppressed.single { it is ContextInfoException }
        assertEquals(EmptyCoroutineContext.toString(), info.message)
    }

    @Test
    fun failingContextHandlerHandsTheCombinedExceptionToTheGlobals() {
        val cause = RuntimeException("boom")
        val thrown = IllegalArgumentException("handler failed")
        CoroutineExceptions.handleCoroutineException(contextHandler { throw thrown }, cause)
        val combined = RecordingGlobalHandler.seen.single()
        // A throwing context handler yields a new exception caused by its throw, with the cause
        // suppressed, and that goes to the globals.
        assertSame(thrown, combined.cause)
        assertSame(cause, combined.suppressed[0])

        // A handler that rethrows the cause itself gets no wrapper, so the globals receive the
        // cause unchanged.
        CoroutineExceptions.handleCoroutineException(contextHandler { throw it }, cause)
        assertSame(cause, RecordingGlobalHandler.seen[1])
    }

    @Test
    fun onceHandlerRunsOnceAcrossThreadsAndDirectHandlerEveryTime() {
        val onceRuns = AtomicInteger()
        val once = OnceExceptionHandler { onceRuns.incrementAndGet() }
        // Eight threads times ten calls makes 80 calls, yet the action runs once.
        val threads = List(8) { Thread { repeat(10) { once.handle(RuntimeException()) } } }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        assertEquals(1, onceRuns.get())

        var directRuns = 0
        val direct = DirectExceptionHandler { directRuns++ }
        // invoke, the Function1 entry point, runs the direct handler's action on every call.
        repeat(3) { direct.invoke(RuntimeException()) }
        assertEquals(3, directRuns)
    }
}
