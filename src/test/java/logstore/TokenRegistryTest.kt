/*
 * Checks TokenRegistry over maps of LogId to LoggedAction. Lookups return the held key instance.
 * Removing an id hands any map it empties to the callback, and that map is no longer searched,
 * even after it is refilled.
 */
package logstore

import actions.LoggedAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class TokenRegistryTest {
    @Test
    fun findsTheHeldKeyAndRemovesIdsHandingOnEmptiedMaps() {
        val registry = TokenRegistry()
        val held = LogId("a")
        val first = mutableMapOf(held to LoggedAction("open"))
        val second = mutableMapOf(LogId("b") to LoggedAction("copy"), LogId("c") to LoggedAction("share"))
        registry.addTokens(first)
        registry.addTokens(second)
        val emptied = mutableListOf<Map<LogId, LoggedAction>>()

        val lookup = LogId("a")
        // The two ids are equal but distinct, so assertSame shows the registry returns the stored
        // key, not the argument.
        assertNotSame(held, lookup)
        assertSame(held, registry.findLogIdKey(lookup))
        assertNull(registry.findLogIdKey(LogId("x")))

        registry.removeLogId(LogId("x")) { emptied += it }
        registry.removeLogId(LogId("b")) { emptied += it }
        assertEquals(setOf(LogId("c")), second.keys)
        // Removing b leaves c in second, and an unknown x changes nothing, so no map is handed on.
        assertEquals(0, emptied.size)

        registry.removeLogId(LogId("a")) { emptied += it }
        assertSame(first, emptied.single())
        first[held] = LoggedAction("open")
        assertNull(registry.findLogIdKey(held))
    }
}
