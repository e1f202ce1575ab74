/*
 * Base class for a node that can itself be an active, list-less job state. dispose loops: while
 * the job's state is this node it compare-and-sets it to EmptyState, retrying when the swap loses
 * a race; if the state is an Incomplete holding a list, the node removes itself from that list
 * instead.
 */
package au.com.lanvobex.humm

abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : LinkedListNode(), DisposableHandle, Incomplete {
    override val isActive: Boolean
        get() = true

    override val list: NodeList?
        get() = null

    // Detaches this node from the job's state
    override fun dispose() {
        val jobSupport = job as JobSupport
        loop@ while (true) {
            val state = jobSupport.loadState()
            when {
                state is JobNode<*> -> if (state !== this) break@loop
                state is Incomplete -> {
                    if (state.list != null) remove()
                    break@loop
                }
                else -> break@loop
            }
            if (JobSupport.stateUpdater.compareAndSet(jobSupport, state, EmptyState)) break@loop
        }
    }
}
