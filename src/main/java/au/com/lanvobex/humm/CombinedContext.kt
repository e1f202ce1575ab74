/*
 * Represents a coroutine context as a left-leaning chain: each node holds one element plus
 * everything before it in left. Lookups walk from the newest element toward the left end. fold
 * visits the oldest element first. minusKey rebuilds only the nodes that change. Equality treats
 * two chains as equal sets of elements of the same size.
 */
package au.com.lanvobex.humm

import kotlin.coroutines.CoroutineContext as CoroutineContext2
import kotlin.coroutines.CoroutineContext.Element as Element2
import kotlin.coroutines.CoroutineContext.Key as Key2
import kotlin.coroutines.EmptyCoroutineContext as EmptyCoroutineContext2
import java.io.Serializable

internal class CombinedContext(
        private val left: CoroutineContext2,
        private val element: Element2
) : CoroutineContext2, Serializable {
    // number of elements in this chain, counting both ends
    fun size(): Int {
        var cur = this
        // Starts at 2 because this node holds one element and a non-combined left counts as one
        // more, so CombinedContext(a, b) returns 2 and CombinedContext(CombinedContext(a, b), c)
        // returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element2): Boolean = get(element.key) == element

    override operator fun <E : Element2> get(key: Key2<E>): E? {
        var cur = this
        while (true) {
            // The newest element is checked first, so when keys repeat the one nearest the right
            // end wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element2) -> R): R =
            operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key2<*>): CoroutineContext2 {
        // If this node's own element has the key, removing it leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing was removed keeps identity, so callers can compare by
            // reference to detect no change.
            newLeft === left -> this
            // When removal empties the left side, the chain collapses to the lone element instead
            // of wrapping it.
            newLeft === EmptyCoroutineContext2 -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    // True when every element of this chain is also present in other
    private fun equalsWhenBothCombined(other: CombinedContext): Boolean {
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val curLeft = cur.left
            if (curLeft !is CombinedContext) {
                // curLeft is the last element of the chain
                return other.contains(curLeft as Element2)
            }
            cur = curLeft
        }
    }

    /**
     * The size check stops a chain from equalling a larger chain that merely contains all its
     * elements; order of elements does not matter.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && equalsWhenBothCombined(other)

    /**
     * Recursing through left sums every element's hash, so the result does not depend on order,
     * matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * fold runs oldest first, so CombinedContext(a, b) prints as "[a, b]".
     */
    override fun toString(): String =
            "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"

}
