/*
 * Queues captured document bitmaps and aggregated liveness results, and uploads each one on a
 * background scope as soon as it is added to the observable pending list. Bitmap uploads are
 * bridged from a callback to a CompletableDeferred, while liveness results use submitLiveness and
 * are reported to the listener on the main dispatcher. Each successful item is removed from the
 * queue and its removal is signalled. A failed item stores a resubmission closure in onRetry and
 * reports the error.
 */
package au.com.lanvobex.humm

import android.graphics.Bitmap
import com.renvovo.idscan.bento.enterprice.Credentials
import com.renvovo.idscan.bento.enterprice.ResponseUpload
import com.wellenix.idfb.liveness.models.AggregatedResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

/**
 * Helper for submitting captured document images and liveness results.
 */
class LivenessSubmissionHandler(
    private val api: EnterpriseConfig,
    private val credentials: Credentials,
    private val journeyId: String,
    private val listener: ServerResponseListener,
) {

    private val mainContext = Dispatchers.Main
    /**
     * With a single worker thread and the blocking launch body below, submissions run one at a
     * time in launch order.
     */
    private val service = Executors.newFixedThreadPool(1)
    private val scope = CoroutineScope(service.asCoroutineDispatcher() + Job())

    /**
     * Pending image and/or liveness requests.
     */
    @JvmField
    val pendingQueue = ObservableList<Any>().apply {
        // Only the third callback acts: when an item is added, it starts that item's upload. A
        // null item is ignored.
        listener = DelegatingCallback(
            { _: Any? -> }, { _: Any? -> }, {
                Logger.debug(LivenessConstants.TAG, "onItemAdded()")
                it?.let { submitItem(it) }
            }
        )
    }

    /**
     * These hooks default to no-ops. onRetry is overwritten with a resubmission closure after each
     * failed attempt.
     */
    var onResultReady: () -> Unit = {}
    var onComplete: () -> Unit = {}
    var onError: (Int, String) -> Unit = { _, _ -> }
    var onRetry: () -> Unit = {}

    fun submitItem(item: Any) {

        // Runs on the caller's thread before the upload is queued, and only for liveness results.
        if (item is AggregatedResult) {
            onResultReady()
        }

        scope.launch {
            runBlocking {

                if (item is Bitmap) {

                    try {

                        Logger.debug(LivenessConstants.TAG, "submitDocument()")
                        // Constructing the document upload request.
                        val upload = UploadRequest().apply {
                            credentials = this@LivenessSubmissionHandler.credentials
                            documentJourneyId = journeyId
                            attachImage(item)
                        }

                        // Uploading the document and waiting for the callback to complete.
                        val deferred = CompletableDeferred<ResponseUpload>()
                        api.upload(upload, UploadCallback(deferred))
                        // Suspends until UploadCallback completes the deferred. The response value
                        // itself is not used.
                        deferred.await()

                        Logger.debug(LivenessConstants.TAG, "submitDocument() -> Submitted")

                        // Remove the item once submitted.
                        if (pendingQueue.items.remove(item)) {
                            pendingQueue.listener?.onRemoved(item)
                        }

                    } catch (e: ScanException) {

                        // Retrying resubmits the same bitmap without re-adding it, so it stays in
                        // pendingQueue until an upload succeeds.
                        onRetry = { submitItem(item) }

                        withContext(mainContext) {
                            // Document failures go to the server listener, whereas liveness
                            // failures go to the onError property.
                            listener.onError(e.code, e.detailMessage)
                        }

                    }

                } else if (item is AggregatedResult) {

                    try {

                        Logger.debug(LivenessConstants.TAG, "submitLiveness()")
                        val upload = api.submitLiveness(item, journeyId).await()

                        Logger.debug(LivenessConstants.TAG, "submitLiveness() -> Submitted")
                        withContext(mainContext) {
                            listener.onUploaded(upload)
                        }

                        // Remove the item once submitted.
                        if (pendingQueue.items.remove(item)) {
                            pendingQueue.listener?.onRemoved(item)
                        }

                    } catch (e: ScanException) {

                        onRetry = { submitItem(item) }

                        withContext(mainContext) {
                            onError(e.code, e.detailMessage)
                        }

                    } finally {
                        // Runs after every liveness attempt, successful or not. Bitmap uploads
                        // never call onComplete.
                        withContext(mainContext) {
                            onComplete()
                        }
                    }
                }
            }
        }

    }

}
