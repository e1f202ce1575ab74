// Stand-in for Firebase Crashlytics as CrashReporter reaches it: recorded exceptions and log lines
// are kept in memory, and the session metadata is written by a task on the reporter's worker.
package au.com.lanvobex.humm

import java.util.concurrent.Executor

class CrashlyticsHolder private constructor() {
    @JvmField
    val core = CrashlyticsCore()

    val exceptions = mutableListOf<Throwable>()
    val logs = mutableListOf<String>()

    fun recordException(error: Throwable) {
        exceptions.add(error)
    }

    fun log(message: String) {
        logs.add(message)
    }

    companion object {
        private val instance = CrashlyticsHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CrashlyticsCore {
    @JvmField
    val controller = ReportController()
}

class ReportController {
    @JvmField
    val metadata = SessionMetadata()

    /**
     * Runs each task on the calling thread.
     */
    @JvmField
    val worker = ReportWorker()

    val storedMetadata = mutableListOf<String>()
}

class ReportWorker : Executor {
    override fun execute(command: Runnable) = command.run()

    fun submit(task: Runnable) = execute(task)
}

class SessionMetadata {
    var value: String = ""
}

/**
 * Stores the current session metadata with the controller.
 */
class MetadataTask(private val controller: ReportController, private val metadata: SessionMetadata) : Runnable {
    override fun run() {
        controller.storedMetadata.add(metadata.value)
    }
}
