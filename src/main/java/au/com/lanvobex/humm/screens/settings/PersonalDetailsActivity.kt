/*
 * Shows the customer's profile: name with title, email, mobile and home address. Tapping the
 * address row opens ChangeAddressActivity. ProfileViewModel loads the profile from the payment
 * repository's profile cache into LiveData when it is created. It loads again whenever the
 * repository reports a cache invalidation. The activity observes that LiveData and rebinds every
 * field on each value. The view model subscribes to the repository in init and unsubscribes in
 * onCleared.
 */
package au.com.lanvobex.humm.screens.settings

import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.shophumm.R
import au.com.lanvobex.humm.AddressType
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.Contact
import au.com.lanvobex.humm.ContactType
import au.com.lanvobex.humm.Profile
import au.com.lanvobex.humm.Title
import au.com.lanvobex.humm.PaymentRepository
import au.com.lanvobex.humm.VerifiedStatus
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.toVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonalDetailsActivity :
    BaseActivity2.ViewModelActivity<PersonalDetailsActivity.ProfileViewModel>(
        R.layout.settings_personal_detals_activity,
        PersonalDetailsActivity.ProfileViewModel::class.java
    ) {

    override fun getClassName() =
        Analytics.Screen.SETTING_PERSONAL_DETAILS.value

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        setupCollapsingToolbar()

        // Tapping anywhere in the address row, not just its text, opens ChangeAddressActivity.
        findViewById<LinearLayout>(R.id.addressLayout).setOnClickListener {
            BaseActivity2.startForResult(
                this,
                ChangeAddressActivity::class.java,
                null
            )
        }

        // Runs for the first load and for every reload after an invalidation, so every view is
        // rebuilt from the latest profile each time.
        viewModel.profile.observe(this) {
            findViewById<TextView>(R.id.name).setIfChanged(
                listOf(
                    it.title?.let {
                        resources.getStringArray(
                            R.array.array_titles
                        ).run {
                            // The title picks a position in array_titles: MR is 0, MS 1, MRS 2,
                            // MISS 3. Any other title gives "", and a null title gives null; the
                            // blank filter drops both.
                            when (it) {
                                Title.MR -> get(0)
                                Title.MS -> get(1)
                                Title.MRS -> get(2)
                                Title.MISS -> get(3)
                                else -> ""
                            }
                        }
                    },
                    it.firstName,
                    it.middleName,
                    it.lastName
                ).filterNot {
                    // Blank parts are removed before joining, so a null title and middle name give
                    // "first last" with single spaces.
                    it.isNullOrBlank()
                }.joinToString(" ")
            )

            // The first contact of each type is bound; with none, bindContact hides that row.
            bindContact(
                findViewById(R.id.emailLayout),
                findViewById(R.id.email),
                it.contacts.find { it.contactType == ContactType.EMAIL }
            )
            bindContact(
                findViewById(R.id.mobileLayout),
                findViewById(R.id.mobile),
                it.contacts.find { it.contactType == ContactType.MOBILE }
            )

            findViewById<TextView>(R.id.address).setIfChanged(
                it.addresses.find { it.addressType == AddressType.HOME }.let {
                    listOf(
                        it?.optionalUnitNumber,
                        it?.streetNumber,
                        it?.streetName,
                        it?.streetType,
                        it?.suburb,
                        it?.stateCode?.name,
                        it?.postcode
                    ).filterNot {
                        // Unlike the name, this uses isNullOrEmpty, so a whitespace-only part is
                        // still joined in.
                        it.isNullOrEmpty()
                    }.joinToString(" ")
                } ?: ""
            )
        }
    }

    /**
     * Hides the row when contact is null and clears its text to "". Shows the verified badge at
     * the end of the text only for VERIFIED; passing 0 removes any badge left from an earlier
     * bind.
     */
    fun bindContact(layout: ViewGroup, view: TextView, contact: Contact?) {
        layout.visibility = (contact != null).toVisibility()
        view.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (contact?.verifiedStatus == VerifiedStatus.VERIFIED) R.drawable.badge_verified else 0,
            0
        )
        view.setIfChanged(contact?.contact ?: "")
    }

    class ProfileViewModel(application: Application) :
        AgreementViewModel(application), PaymentRepository.CacheListener {

        val profile = MutableLiveData<Profile>()

        init {
            // Subscribes before the first load, so an invalidation arriving during or after it
            // still triggers a reload.
            app.paymentRepository.subscribe(this, PaymentRepository.CacheType.PROFILE)
            loadData()
        }

        fun loadData() {
            // Runs on the main thread because LiveData.value may only be set there. On failure,
            // handleError receives the exception and profile keeps its previous value.
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    profile.value = app.paymentRepository.profileCache.load()
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }

        /**
         * Reloads on any notification without checking which cache type was invalidated.
         */
        override fun onCacheInvalidated(cache: PaymentRepository.CacheType) {
            loadData()
        }

        override fun onCleared() {
            // Stops the repository from calling back into a view model that has been cleared.
            app.paymentRepository.unsubscribe(this)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
