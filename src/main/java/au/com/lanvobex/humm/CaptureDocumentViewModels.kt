package au.com.lanvobex.humm

import android.app.Application
import au.com.lanvobex.humm.services.models.Capture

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
}

/**
 * View model of the wait after a scan: its loading state ends when the scan's result is in.
 */
class CaptureDocumentLoadingViewModel(application: Application) : AgreementViewModel(application) {
    lateinit var sessionViewModel: EntryViewModel
}
