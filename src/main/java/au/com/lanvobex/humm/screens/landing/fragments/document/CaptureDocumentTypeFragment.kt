package au.com.lanvobex.humm.screens.landing.fragments.document

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.NavigationEvent
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.services.models.Capture
import com.shophumm.R

/**
 * Sign-up step where the user picks the identity document: a driver licence, a passport or a
 * Medicare card, then either scans it (the scan help screen) or types its details (the manual
 * licence, passport or Medicare form).
 */
class CaptureDocumentTypeFragment : FlexiFragmentBase(R.layout.landing_capture_document_type_fragment) {

    private val session: EntryViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EntryViewModel::class.java)
    }

    override fun getScreenName(): String = Analytics.Screen.SIGN_UP_ID_DETAILS_MANUAL.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind(view, R.id.licenceScanButton, Capture.IdentityType.LICENCE, NavigationEvent.REGISTER_IDSCAN_HELP)
        bind(view, R.id.passportScanButton, Capture.IdentityType.PASSPORT, NavigationEvent.REGISTER_IDSCAN_HELP)
        bind(view, R.id.medicareScanButton, Capture.IdentityType.MEDICARE, NavigationEvent.REGISTER_IDSCAN_HELP)
        bind(view, R.id.licenceButton, Capture.IdentityType.LICENCE, NavigationEvent.EXPIRED_LICENCE)
        bind(view, R.id.passportButton, Capture.IdentityType.PASSPORT, NavigationEvent.EXPIRED_PASSPORT)
        bind(view, R.id.medicareButton, Capture.IdentityType.MEDICARE, NavigationEvent.ENTER_MEDICARE_NUMBER)
    }

    private fun bind(view: View, id: Int, type: Capture.IdentityType, step: NavigationEvent) {
        view.findViewById<Button>(id).setOnClickListener {
            // The help and scan screens read the chosen type; the manual forms come back here.
            session.registration.idscanResult = type
            session.registration.registrationStep = NavigationEvent.REGISTER_DOCUMENT
            session.setStep(step)
        }
    }
}
