/*
 * Holds groups of LogId-to-LoggedAction maps and finds or removes ids across them. Both operations
 * lock on the list's items and search a copy of the list.
 */
package logstore

import actions.LoggedAction
import util.SynchronizedList

class TokenRegistry {
    private val tokenStore = SynchronizedList<MutableMap<LogId, LoggedAction>>()

    fun addTokens(logIds: MutableMap<LogId, LoggedAction>) {
        tokenStore.add(logIds)
    }

    fun findLogIdKey(logId: LogId): LogId? {
        val matchedTokens = ArrayList<MutableMap<LogId, LoggedAction>>()
        // The maps are read and changed only under the list's lock.
        synchronized(tokenStore.items) {
            matchedTokens.addAll(tokenStore.items)

            val matchedToken = matchedTokens.find { tokens ->
                tokens.containsKey(logId)
            }

            // Returns the stored key equal to logId rather than the argument itself, or null when
            // no map holds it.
            return matchedToken?.keys?.find { it == logId }
        }
    }

    fun removeLogId(logId: LogId, emptyTokenCallback: (Map<LogId, LoggedAction>) -> Unit) {
        val matchedTokens = ArrayList<MutableMap<LogId, LoggedAction>>()
        synchronized(tokenStore.items) {
            matchedTokens.addAll(tokenStore.items)

            // The first map that actually contained the id has it removed
            val matchedToken = matchedTokens.find { tokens ->
                tokens.remove(logId) != null
            } ?: return
            // The callback sees the emptied map before it is dropped from the registry, still
            // under the lock.
            if (matchedToken.isEmpty()) {
                emptyTokenCallback(matchedToken)
                tokenStore.remove(matchedToken)
            }
        }
    }
}
