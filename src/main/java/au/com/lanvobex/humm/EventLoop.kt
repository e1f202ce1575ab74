/*
 * Dispatcher base that keeps DispatchedTask objects in a ring buffer and runs them one at a time
 * through processNextEvent, while taskCount records uses. Head and tail wrap by masking with size
 * - 1, so the buffer length must stay a power of two, which doubling on overflow keeps.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    // use count: each unconfined use adds 2^32, every other use adds 1
    var taskCount: Long = 0L

    var shutdownRequested = false

    var queue: ArrayQueue<DispatchedTask<*>>? = null

    /**
     * Once the count falls to zero or below after a non-unconfined use was added, shutdown runs;
     * here shutdown does nothing unless a subclass overrides it.
     */
    fun decrementUseCount(unconfined: Boolean) {
        taskCount -= unitFor(unconfined)
        if (taskCount > 0) return
        if (shutdownRequested) {
            shutdown()
        }
    }

    fun enqueue(task: DispatchedTask<*>) {
        val queue = this.queue ?: ArrayQueue<DispatchedTask<*>>().also { this.queue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the tail: with 16 slots, tail 15 becomes (15 + 1) and 15 = 0.
        queue.tail = (elements.size - 1) and (tail + 1)
        val head = queue.head
        // the ring buffer is full: double it and unroll it from index 0
        if (queue.tail == head) {
            val size = elements.size
            // Example with 8 slots and head 3: old slots 3..7 go to new 0..4, old 0..2 go to new
            // 5..7, then head is 0 and tail is 8.
            val newElements = arrayOfNulls<Any?>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            val oldElements = queue.elements
            val oldHead = queue.head
            oldElements.copyInto(newElements, destinationOffset = oldElements.size - oldHead, endIndex = oldHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        taskCount += unitFor(unconfined)
        if (!unconfined) {
            shutdownRequested = true
        }
    }

    fun hasNoUseCount(): Boolean {
        // True once taskCount reaches one unconfined unit, 2^32, whether from one unconfined use
        // or that many others.
        return taskCount >= unitFor(true)
    }

    open fun nextEventTime(): Long {
        // Runs the next task as a side effect; 0 means a task ran, Long.MAX_VALUE means the queue
        // was empty or never created.
        if (!processNextEvent()) return Long.MAX_VALUE
        return 0
    }

    fun processNextEvent(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.head
        var task: DispatchedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clearing the slot drops the queue's reference to the task before it runs.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as DispatchedTask<*>
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    fun unitFor(unconfined: Boolean): Long {
        return if (unconfined) 0x1_0000_0000L else 1L
    }

    open fun shutdown() {
    }

    companion object {
        const val INITIAL_COUNT = 0
    }
}
