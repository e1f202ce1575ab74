/*
 * Uploads a captured identity document. It fetches a token and base URL from the buyer API, then
 * builds an upload request from the document image and two labelled fields. The request is sent
 * through an EnterpriseConfig with a 60-second timeout, and progress goes to the controller's
 * upload listener. Any other failure, including a null token, URL, image or context hitting !!, is
 * reported to the callback and tracked as a scan-failed event.
 */
package au.com.lanvobex.humm

import com.renvovo.idscan.bento.enterprice.Credentials
import com.wellenix.ides.Document
import kotlin.coroutines.cancellation.CancellationException

class SubmitDocumentJob(private val service: IdScanController,
                        private val document: Document,
                        private val customerId: String) {
    suspend fun execute() {
        try {
            val details = service.app.paymentRepository.networkService.callBuyerApi {
                it.getIdScanDetails()
            }
            val request = UploadRequest()
            request.credentials = Credentials().setToken_2(details.token!!)
            request.image = document.documentImage!!
            request.addField("Channel", "BNPL~Example")
            request.addField("CustomerNumber", "Example-$customerId")
            EnterpriseConfig(
                context = service.app.context!!,
                baseUrl = details.baseUrl!!,
                credentials = Credentials().setToken_2(details.token!!),
                timeoutSeconds = 60,
                uploadOnCapture = true,
                certificates = emptyList(),
                null
            ).upload(request, service.uploadListener)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a scan
            // failure.
            throw e
        } catch (e: Exception) {
            service.callback?.reportError(e)
            IdScanController.trackInteraction(service, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_SCAN_FAILED, null, null, 6)
        }
    }
}
