package au.com.lanvobex.humm

/**
 * The ring buffer EventLoop queues its tasks in: elements holds the slots (its size a power of two),
 * head the next one to take and tail the next free one; head == tail means empty. EventLoop
 * itself adds, takes and doubles the buffer.
 */
class ArrayQueue<T : Any> {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var head: Int = 0

    @JvmField
    var tail: Int = 0

    val isEmpty: Boolean
        get() = head == tail
}
