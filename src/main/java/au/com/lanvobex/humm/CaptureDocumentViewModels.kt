package au.com.lanvobex.humm

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.lanvobex.humm.services.models.Capture
import com.wellenix.ides.Document
import kotlinx.coroutines.launch

/**
 * View model of the scan instructions: the entry screen's view model, which holds the document
 * type picked before (registration.idscanResult).
 */
class CaptureDocumentHelpViewModel(application: Application) : AgreementViewModel(application) {
    @JvmField
    var sessionViewModel: EntryViewModel? = null

    fun getSessionViewModel(): EntryViewModel = sessionViewModel!!

    /**
     * The document to scan; a licence when none was picked.
     */
    fun getLaunchArgs(): Capture.IdentityType =
        sessionViewModel?.registration?.idscanResult ?: Capture.IdentityType.LICENCE

    /**
     * The scanner is set up while the instructions show (RegisterScannerCoroutine registers the
     * controller's receiver of the scanner's broadcast). A scanned document is kept in the
     * registration and the entry screen moves to the upload wait; a cancelled scan stays here.
     */
    @JvmField
    val idScanController = IdScanController(application as FlexiApp)

    init {
        viewModelScope.launch {
            RegisterScannerCoroutine(idScanController, object : IdScanListener {
                override fun onDocumentScanned(context: Context, document: Document) {
                    val session = sessionViewModel ?: return
                    session.registration.idscanDocument = document
                    session.setStep(NavigationEvent.REGISTER_IDSCAN_LOADING)
                }

                override fun onScanCancelled(context: Context, error: ScanError) {
                }

                override fun onScanError(context: Context, error: ScanError) {
                    messageData.value = LoadingState(showError = true, errorMessage = error.message ?: "")
                }
            }).registerScanner()
        }
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(idScanController.documentListener)
        super.onCleared()
    }
}

/**
 * View model of the wait after a scan: its loading state ends when the scan's result is in.
 */
class CaptureDocumentLoadingViewModel(application: Application) : AgreementViewModel(application) {
    private var session: EntryViewModel? = null

    /** Set by the screen when it starts; the first one starts the upload of the scanned document. */
    var sessionViewModel: EntryViewModel
        get() = session!!
        set(value) {
            val first = session == null
            session = value
            if (first) uploadScannedDocument(value)
        }

    /**
     * The scanned document goes to the ID-scan server (SubmitDocumentJob); its journey id then goes
     * into the registration capture, whose answer moves the entry screen on (to the consent step
     * after a scan). A failed upload ends the wait cleanly, so the screen returns to the document
     * choice.
     */
    private fun uploadScannedDocument(session: EntryViewModel) {
        val document = session.registration.idscanDocument ?: return
        messageData.value = LoadingState(isLoading = true)
        val controller = IdScanController(app)
        controller.documentType = session.registration.idscanResult
        controller.callback = object : IdScanCallback {
            override fun onUploadCompleted(journeyId: String) {
                session.continueRegistration(messageData) { capture ->
                    capture.setFields(mapOf(Capture.DataKey.IDSCAN_JOURNEY_ID to journeyId))
                }
            }

            override fun onUploadError(code: Int, message: String) {
                messageData.value = LoadingState()
            }

            override fun reportError(e: Exception) {
                messageData.postValue(LoadingState())
            }
        }
        viewModelScope.launch {
            SubmitDocumentJob(controller, document, session.registration.identity).execute()
        }
    }
}
