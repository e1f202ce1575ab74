/*
 * Launches coroutines on a main or a default dispatcher and records their jobs so that they can be
 * cancelled together. Each launch builds a fresh CoroutineScope with no parent, so the jobs are
 * not tied to any lifecycle and only killAllJobs stops them. Both dispatchers can be replaced
 * through the constructor.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CoroutineManager(
    private val main: CoroutineDispatcher = Dispatchers.Main,
    private val default: CoroutineDispatcher = Dispatchers.Default
) {

    private val coroutines = mutableListOf<Job>()

    private fun execute(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job {
        pruneJobs()
        return CoroutineScope(dispatcher).launch { block() }
    }

    /**
     * Runs before the new job is added, keeping only jobs that are still active, so finished and
     * cancelled jobs do not pile up.
     */
    private fun pruneJobs() {
        val active = coroutines.filter(Job::isActive)
        coroutines.apply {
            clear()
            addAll(active)
        }
    }

    /**
     * Runs block on the default dispatcher and resumes the caller with its result in the caller's
     * own context.
     */
    internal suspend fun <T> async(block: () -> T) = withContext(default) { block() }

    /**
     * Cancels every tracked job but leaves it in the list. The next launch prunes it once it is no
     * longer active.
     */
    internal fun killAllJobs() {
        val iterator = coroutines.iterator()
        while (iterator.hasNext()) {
            iterator.next().cancel()
        }
    }

    internal fun launchDefault(block: suspend CoroutineScope.() -> Unit): Job {
        return execute(default, block).also { coroutines.add(it) }
    }

    internal fun launchMain(block: suspend CoroutineScope.() -> Unit): Job {
        return execute(main, block).also { coroutines.add(it) }
    }
}
