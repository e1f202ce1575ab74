/*
 * Shows one login or registration step at a time in a single fragment container, chosen by the
 * step values that EntryViewModel publishes. Each step maps to a fragment class, and a replace
 * transaction swaps it in at once without a back stack entry, so the back button goes first to the
 * current fragment's handleBack. A second observer ends the activity once pinSetupReady fires. The
 * companion's start always clears cached user data and any token through resetApp before
 * launching, so the flow begins with no signed-in user.
 */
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
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.hideKeyboard
import au.com.lanvobex.humm.singletonList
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
class EntryActivity : ViewModelActivity<EntryViewModel>(R.layout.landing_entry_activity, EntryViewModel::class.java) {

    override fun getClassName() = ""
    override fun shouldCheckSession() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state before super means no fragments are restored after
        // recreation, so the shown fragment comes only from the step observer below.
        savedInstanceState?.remove("android:support:fragments")
        super.setupContent(savedInstanceState)

        viewModel.step.observe(this, Observer { step ->
            val fragments = CaptureDocumentTypeFragment::class.java.singletonList<Class<out Fragment>>()

            // Several steps share one fragment: PIN, SET_PIN and REGISTER_PIN all give
            // PinFragment, the three OTC steps give OtcFragment, and any step not listed falls to
            // CaptureFailureFragment.
            val nextFragment = when (step) {
                NavigationEvent.MOBILE -> MobileFragment::class.java
                NavigationEvent.PASSWORD -> PasswordFragment::class.java
                NavigationEvent.PIN -> PinFragment::class.java
                NavigationEvent.REGISTER_OTC -> OtcFragment::class.java
                NavigationEvent.LOGIN_CONSENT -> LoginConsentFragment::class.java
                NavigationEvent.RESET_PASSWORD -> ResetPasswordFragment::class.java
                NavigationEvent.RESET_PASSWORD_OTC -> OtcFragment::class.java
                NavigationEvent.SET_PIN -> PinFragment::class.java
                NavigationEvent.NEW_DEVICE_OTC -> OtcFragment::class.java
                NavigationEvent.REGISTER_PIN -> PinFragment::class.java
                NavigationEvent.REGISTER_PASSWORD -> CapturePasswordFragment::class.java
                NavigationEvent.REGISTER_NAME -> CaptureFullNameFragment::class.java
                NavigationEvent.REGISTER_DOB -> CaptureBirthdayFragment::class.java
                NavigationEvent.REGISTER_EMAIL -> CaptureEmailFragment::class.java
                NavigationEvent.REGISTER_ADDRESS -> CaptureAddressFragment::class.java
                NavigationEvent.REGISTER_DOCUMENT -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.REGISTER_IDSCAN -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.REGISTER_IDSCAN_HELP -> CaptureDocumentHelpFragment::class.java
                NavigationEvent.REGISTER_IDSCAN_FROM_HELP -> CaptureDocumentTypeFragment::class.java
                NavigationEvent.REGISTER_IDSCAN_LOADING -> CaptureDocumentLoadingFragment::class.java
                NavigationEvent.REGISTER_IDSCAN_CONSENT -> CaptureConsentAfterScanFragment::class.java
                NavigationEvent.EXPIRED_LICENCE -> CaptureLicenceFragment::class.java
                NavigationEvent.EXPIRED_PASSPORT -> CapturePassportFragment::class.java
                NavigationEvent.ENTER_MEDICARE_NUMBER -> CaptureMedicareFragment::class.java
                NavigationEvent.REGISTER_CONSENT -> CaptureConsentFragment::class.java
                NavigationEvent.REGISTER_SUCCESS -> RegistrationApprovedFragment::class.java
                NavigationEvent.REGISTER_CARD -> CaptureCardFragment::class.java
                NavigationEvent.REGISTER_BSO -> BsoRegistrationFragment::class.java
                else -> CaptureFailureFragment::class.java
            }

            // The class name doubles as the fragment tag, which is how the check below recognises
            // the fragment already showing.
            val fragmentName = nextFragment.name

            val current = currentFragment

            // Skips a repeat: moving from PIN to SET_PIN while PinFragment is shown keeps the
            // existing instance, but REGISTER_IDSCAN_FROM_HELP while CaptureDocumentTypeFragment
            // is shown still builds a fresh one because that class is in the list.
            if (current?.tag == fragmentName && fragments.contains(nextFragment).not()) {
                return@Observer
            }

            // commitNowAllowingStateLoss applies the swap synchronously and still runs after state
            // has been saved; with no back stack entry, back cannot undo it.
            supportFragmentManager.beginTransaction()
                    .disallowAddToBackStack()
                    .replace(R.id.fragmentContainer, Fragment.instantiate(this, fragmentName, null), fragmentName)
                    .commitNowAllowingStateLoss()
        })

        viewModel.pinSetupReady.observe(this, Observer {
            // A missing intent or a missing extra both count as not preserved.
            val preserved = intent?.extras?.getBoolean("preserved", false) ?: false

            // When preserved, the activity just closes and returns to whatever started it, without
            // running the restart.
            if (preserved) {
                finish()
                return@Observer
            }

            val restart = RestartAction(this)
            this.hideKeyboard()
            restart()
            finish()
        })

        // only the top most fragment's view stays visible
        supportFragmentManager.addOnBackStackChangedListener {
            // Runs only when the back stack changes, which the replace above never causes since it
            // disallows the back stack; fragments with no created view are passed over by the safe
            // call.
            supportFragmentManager.fragments.forEachIndexed { i, fragment ->
                fragment.view?.apply {
                    visibility = (i == supportFragmentManager.fragments.lastIndex).toVisibility()
                }
            }
        }
    }

    override fun onBackPressed() {
        val current = currentFragment
        // The current fragment gets the first chance to consume back; with no fragment or a false
        // result, the default behaviour runs, with no back stack entries here to pop.
        if (current == null || !current.handleBack()) {
            super.onBackPressed()
        }
    }

    companion object {

        // clean up any data prior to starting this activity.
        fun resetApp(context: Context) {
            val app = context.applicationContext as FlexiApp
            val sessionViewModel = app.sessionState
            sessionViewModel.resetPending = true

            // reset cached user data
            val userService = app.paymentRepository
            // Every call clears all five caches and the current user, whatever state they were in.
            userService.profileCache.value = null
            userService.accountsCache.value = null
            userService.cardsCache.value = null
            userService.giftCardCache.value = null
            userService.financialCache.value = null
            val tracker = userService.tokenStore
            // The refresh timer is cancelled only when a token exists, and then the token is
            // cleared; with no token, neither is touched.
            if (tracker.token != null) {
                tracker.refreshTimer.cancel()
                tracker.token = null
            }
            userService.currentUser.update(null)
        }

        fun start(context: Context, clearTask: Boolean) {
            resetApp(context)
            val intent = Intent(context, EntryActivity::class.java)
            if (clearTask) {
                // CLEAR_TASK only takes effect together with NEW_TASK, so both are added to empty
                // the existing task and make EntryActivity its root; with clearTask false the
                // activity stacks on top of the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
