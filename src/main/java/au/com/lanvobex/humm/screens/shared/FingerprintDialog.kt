/*
 * A bottom sheet that listens for a fingerprint only while it is resumed and reports to the
 * fragment set as its target. Each onResume stores a new CancellationSignal on the app's shared
 * biometrics helper and starts authentication. The callbacks reach this dialog through
 * FingerprintCallback. onPause cancels that signal and clears it. Closing the sheet reports
 * onDismissed unless dismissHandled is true.
 */
package au.com.lanvobex.humm.screens.shared

import android.content.DialogInterface
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shophumm.R
import au.com.lanvobex.humm.FingerprintAuthCallback
import au.com.lanvobex.humm.FingerprintCallback
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.isFragmentActive

class FingerprintDialog : BottomSheetDialogFragment() {

    internal interface FingerprintDialogListener {
        fun onAuthenticated()
        fun onDismissed()
    }

    private val app: FlexiApp by lazy { requireContext().applicationContext as FlexiApp }
    /**
     * When true, onDismiss does not call onDismissed.
     */
    internal var dismissHandled = false

    /**
     * Throws if no target fragment is set or the target does not implement the interface. Returns
     * null, dropping the callback, while the target is inactive.
     */
    internal val listener: FingerprintDialogListener?
        get() {
            val receivingFragment = targetFragment!!
            return if (receivingFragment.isFragmentActive) {
                targetFragment as FingerprintDialogListener
            } else null
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through a Flexi_Theme wrapper so the sheet's views take that theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.Flexi_Theme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val view = localInflater.inflate(R.layout.shared_fingerprint_dialog, container)

        view.findViewById<Button>(R.id.button)
                .setOnClickListener { dismiss() }

        return view
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!dismissHandled)
            listener?.onDismissed()
    }

    override fun onPause() {
        val helper = app.biometrics
        // Cancels the running authentication, then drops the reference so no stale signal remains.
        helper.cancellationSignal?.cancel()
        helper.cancellationSignal = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val helper = app.biometrics
        val callback = FingerprintCallback(this)
        // A new signal is needed on every resume because a cancelled one stays cancelled.
        val signal = CancellationSignal()
        helper.cancellationSignal = signal
        // Only devices with fingerprint hardware have a manager to listen on
        helper.fingerprintManager?.authenticate(null, signal, 0, FingerprintAuthCallback(helper, callback), null)
    }
}
