/*
 * add and remove lock on items itself, so callers that synchronize on items exclude them.
 */
package util

/** A list whose changes are made under its own lock; readers that copy it lock on [items] too. */
class SynchronizedList<T> {
    val items: MutableList<T> = ArrayList()

    fun add(item: T) = synchronized(items) { items.add(item) }

    fun remove(item: T) = synchronized(items) { items.remove(item) }
}
