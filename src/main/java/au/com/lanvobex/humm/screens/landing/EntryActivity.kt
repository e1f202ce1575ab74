package au.com.lanvobex.humm.screens.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import au.com.lanvobex.humm.BaseActivity2.ViewModelActivity
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.RestartAction
import au.com.lanvobex.humm.NavigationEvent
import au.com.lanvobex.humm.SessionViewModel
import au.com.lanvobex.humm.hideKeyboard
import au.com.lanvobex.humm.singletonListOf
import au.com.lanvobex.humm.toVisibility
import au.com.lanvobex.humm.screens.landing.fragments.BsoRegistrationFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureBirthdayFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureCardFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureConsentFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureEmailFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureFailureFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureFullNameFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment
import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment
import au.com.lanvobex.humm.screens.landing.fragments.CapturePassportFragment
import au.com.lanvobex.humm.screens.landing.fragments.CapturePasswordFragment
import au.com.lanvobex.humm.screens.landing.fragments.LoginConsentFragment
import au.com.lanvobex.humm.screens.landing.fragments.MobileFragment
import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment
import au.com.lanvobex.humm.screens.landing.fragments.PasswordFragment
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment
import au.com.lanvobex.humm.screens.landing.fragments.RegistrationApprovedFragment
import au.com.lanvobex.humm.screens.landing.fragments.ResetPasswordFragment
import au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressFragment
import au.com.lanvobex.humm.screens.landing.fragments.consent.CaptureConsentAfterScanFragment
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentHelpFragment
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentLoadingFragment
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentTypeFragment
import com.shophumm.R

/**
 * Hosts the login and registration steps.
 */
class EntryActivity : ViewModelActivity<SessionViewModel>(R.layout.landing_entry_activity, SessionViewModel::class.java) {

    override val className = ""
    override val shouldCheckSession = false

    override fun setupContent(savedInstanceState: Bundle?) {
        // Saved fragment state is dropped before the bundle reaches super, so the fragment manager
        // restores nothing and the step observer builds the screen again.
        savedInstanceState?.remove("android:support:fragments")
        super.setupContent(savedInstanceState)

        // Steps that map to CaptureDocumentTypeFragment always get a fresh instance, even when
        // that fragment is already showing.
        viewModel.step.observe(this, Observer { step ->
            val fragments = singletonListOf<Class<out Fragment>>(CaptureDocumentTypeFragment::class.java)

            // Several steps share a fragment: OTS, RESET_PASSWORD_OTS and VERIFY_OTS all show
            // OtcFragment. Any other step, null included, shows CaptureFailureFragment.
            val nextFragment = when (step) {
                NavigationEvent.USER_NAME -> MobileFragment::class.java
                NavigationEvent.PASSWORD -> PasswordFragment::class.java
                NavigationEvent.PIN -> PinFragment::class.java
                NavigationEvent.OTS -> OtcFragment::class.java
                NavigationEvent.CONSENT -> LoginConsentFragment::class.java
                NavigationEvent.RESET_PASSWORD -> ResetPasswordFragment::class.java
                NavigationEvent.RESET_PASSWORD_OTS -> OtcFragment::class.java
                NavigationEvent.RESET_PASSWORD_PIN -> PinFragment::class.java
                NavigationEvent.VERIFY_OTS -> OtcFragment::class.java
                NavigationEvent.CREATE_PIN -> PinFragment::class.java
                NavigationEvent.CREATE_PASSWORD -> CapturePasswordFragment::class.java
                NavigationEvent.ENTER_YOUR_NAME -> CaptureFullNameFragment::class.java
                NavigationEvent.CHOSE_YOUR_BIRTHDAY -> CaptureBirthdayFragment::class.java
                NavigationEvent.ADD_EMAIL_ADDRESS -> CaptureEmailFragment::class.java
                NavigationEvent.ADD_HOME_ADDRESS -> CaptureAddressFragment::class.java
                NavigationEvent.SCAN_LICENCE -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.WAIT_FULL_NAME_SCAN -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.WAIT_BIRTHDAY_SCAN -> CaptureDocumentHelpFragment::class.java
                NavigationEvent.WAIT_LICENCE_SCAN_START -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.WAIT_LICENCE_SCAN -> CaptureDocumentLoadingFragment::class.java
                NavigationEvent.WAIT_LICENCE_CONSENT -> CaptureConsentAfterScanFragment::class.java
                NavigationEvent.EXPIRED_LICENCE -> CaptureLicenceFragment::class.java
                NavigationEvent.EXPIRED_PASSPORT -> CapturePassportFragment::class.java
                NavigationEvent.ENTER_MEDICARE_NUMBER -> CaptureMedicareFragment::class.java
                NavigationEvent.FINAL_CONSENT -> CaptureConsentFragment::class.java
                NavigationEvent.BUYER_FINISH -> RegistrationApprovedFragment::class.java
                NavigationEvent.CAPTURE_CARD -> CaptureCardFragment::class.java
                NavigationEvent.BUYER_FINISH_BSO -> BsoRegistrationFragment::class.java
                else -> CaptureFailureFragment::class.java
            }

            // The class name is both the fragment tag and the name passed to instantiate, so the
            // tag check below compares fragment classes.
            val fragmentName = nextFragment.name

            val current = currentFragment

            // If the same fragment is already shown, it is kept and not replaced. Going from OTS
            // to VERIFY_OTS therefore keeps the existing OtcFragment.
            if (current?.tag == fragmentName && fragments.contains(nextFragment).not()) {
                return@Observer
            }

            // The fragment is not added to the back stack. It commits synchronously and is allowed
            // after state is saved, so a step that arrives late is not lost.
            supportFragmentManager.beginTransaction()
                    .disallowAddToBackStack()
                    .replace(R.id.fragmentContainer, Fragment.instantiate(this, fragmentName, null), fragmentName)
                    .commitNowAllowingStateLoss()
        })

        viewModel.registration.observe(this, Observer {
            // If the extras or the flag are absent, this counts as false.
            val preserved = intent?.extras?.getBoolean("preserved", false) ?: false

            // A preserved entry closes itself and restarts nothing.
            if (preserved) {
                finish()
                return@Observer
            }

            val restart = RestartAction(this)
            // The keyboard is hidden while this activity is still alive, before restarting and
            // finishing.
            this.hideKeyboard()
            restart()
            finish()
        })

        // only the top most fragment's view stays visible
        supportFragmentManager.addOnBackStackChangedListener {
            // Fragments that have no view are skipped. Only the last fragment in the list is
            // treated as topmost.
            supportFragmentManager.fragments.forEachIndexed { i, fragment ->
                fragment.view?.apply {
                    visibility = (i == supportFragmentManager.fragments.lastIndex).toVisibility()
                }
            }
        }
    }

    override fun onBackPressed() {
        val current = currentFragment
        // The current fragment handles back first. Default handling runs only when there is no
        // fragment or handleBack returns false.
        if (current == null || !current.handleBack()) {
            super.onBackPressed()
        }
    }

    companion object {

        // clean up any data prior to starting this activity.
        fun resetApp(context: Context) {
            // This throws a ClassCastException unless the application is a FlexiApp.
            val app = context.applicationContext as FlexiApp
            val sessionViewModel = app.sessionState()
            sessionViewModel.resetPending = true

            // reset cached user data
            val userService = app.userService()
            userService.profileCache.value = null
            userService.accountCache.value = null
            userService.cardCache.value = null
            userService.paymentCache.value = null
            userService.limitCache.value = null
            val tracker = userService.requestTracker
            // The timer is cancelled only while a request is active. Clearing activeRequest makes
            // a second reset do nothing here.
            if (tracker.activeRequest != null) {
                tracker.timer.cancel()
                tracker.activeRequest = null
            }
            userService.userStore.set(null)
        }

        fun start(context: Context, clearTask: Boolean) {
            // Cached data is cleared before the activity starts, so the new screens never see the
            // old user.
            resetApp(context)
            val intent = Intent(context, EntryActivity::class.java)
            if (clearTask) {
                // CLEAR_TASK takes effect only together with NEW_TASK; combined, they leave this
                // activity as the only one in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
