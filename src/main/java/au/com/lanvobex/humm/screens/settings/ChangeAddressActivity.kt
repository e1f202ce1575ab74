/*
 * Lets the user replace their address, either by picking a search suggestion or by typing its
 * parts into separate fields, and then saves it through the payment repository and closes with a
 * toast. The activity sends every edit and button press to ChangeAddressViewModel and redraws
 * itself from three LiveData streams. searchStatus picks the ViewFlipper page and rebuilds the
 * suggestion list. messageData disables the form and shows progress while a save runs, and
 * finishMessage ends the screen. The view model holds the Address being built, the running search
 * Job and the status, so each new query cancels the earlier Job before launching another.
 */
package au.com.lanvobex.humm.screens.settings

import android.app.Application
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.MutableLiveData
import au.com.lanvobex.humm.Address
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.searchAddress
import au.com.lanvobex.humm.DebouncedTextWatcher
import au.com.lanvobex.humm.EditorDoneListener
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.FormEncoder
import au.com.lanvobex.humm.SpannableTextBuilder
import au.com.lanvobex.humm.clear
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import au.com.lanvobex.humm.showKeyboard
import au.com.lanvobex.humm.showToast
import au.com.lanvobex.humm.toVisibilityInvisible
import au.com.lanvobex.humm.toVisibility
import com.google.android.material.textfield.TextInputEditText
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeAddressActivity : BaseActivity2.ViewModelActivity<ChangeAddressActivity.ChangeAddressViewModel>(
    R.layout.settings_change_address_activity,
    ChangeAddressViewModel::class.java
) {

    override fun getClassName(): String =
        Analytics.Screen.SETTING_EDIT_ADDRESS.value

    private val searchFields = mutableListOf<TextView>()
    /**
     * The seven manual-entry fields, which are cleared whenever search mode is shown and disabled
     * while a save is loading.
     */
    private val addressFields = mutableListOf<TextView>()

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        setupToolbar()

        searchFields += findViewById<TextInputEditText>(R.id.search)
        addressFields += listOf(
            findViewById<TextInputEditText>(R.id.unit),
            findViewById<TextInputEditText>(R.id.streetNumber),
            findViewById<TextInputEditText>(R.id.streetName),
            findViewById<TextInputEditText>(R.id.streetType),
            findViewById<TextInputEditText>(R.id.suburb),
            findViewById<TextInputEditText>(R.id.state),
            findViewById<TextInputEditText>(R.id.postcode)
        )

        // Each debounced change first cancels the previous search, so only the newest query can
        // deliver results. An empty query skips the search and just empties the results, keeping
        // the rest of the status.
        findViewById<TextInputEditText>(R.id.search).addTextChangedListener(DebouncedTextWatcher(true) { text ->
            viewModel.cancelSearch()
            // The !! relies on searchStatus being created with a default SearchStatus in the view
            // model.
            if (text.isEmpty()) viewModel.searchStatus.value =
                viewModel.searchStatus.value!!.copy(searchResults = emptyList())
            else viewModel.searchJob =
                GlobalScope.launch(Dispatchers.Main) { viewModel.searchAddress(text) }
        })

        // SearchStatus(true) returns to search mode with an empty query and no results, and the
        // address built so far is discarded.
        findViewById<Button>(R.id.lookupButton).setOnClickListener {
            viewModel.cancelSearch()
            viewModel.address = Address()
            viewModel.searchStatus.value = ChangeAddressViewModel.SearchStatus(true)
            viewModel.hideMessage()
        }

        // SearchStatus(false) flips to the manual page, and the observer then clears the search
        // box.
        findViewById<Button>(R.id.enterManuallyButton).setOnClickListener {
            viewModel.cancelSearch()
            viewModel.address = Address()
            viewModel.searchStatus.value = ChangeAddressViewModel.SearchStatus(false)
            viewModel.hideMessage()
        }

        // manual entry events
        findViewById<TextInputEditText>(R.id.unit).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setUnitNumber(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.streetNumber).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setStreetNumber(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.streetName).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setStreetName(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.streetType).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setStreetType(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.suburb).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setSuburb(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.state).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setState(text)
            viewModel.hideMessage()
        })
        findViewById<TextInputEditText>(R.id.postcode).addTextChangedListener(DebouncedTextWatcher { text ->
            viewModel.address.setPostcode(text)
            viewModel.hideMessage()
        })

        // Pressing done on the postcode, the last field, saves the same way as the next button.
        findViewById<TextInputEditText>(R.id.postcode).setOnEditorActionListener(
            EditorDoneListener { viewModel.saveManualAddress() }
        )

        findViewById<ProgressButton>(R.id.nextButton).setOnClickListener { viewModel.saveManualAddress() }

        FormEncoder.setupDropdown(
            findViewById<TextInputEditText>(R.id.state),
            viewModel.states,
            getString(R.string.label_state_territory)
        )

        // setup LiveData
        viewModel.searchStatus.observe(this) { searchStatus ->
            val childIndex = if (searchStatus.isActive) 0 else 1

            // update view flipper
            if (findViewById<ViewFlipper>(R.id.switcher).displayedChild != childIndex) {
                // The screen view is tracked only when the flipper actually changes page, so
                // repeated status updates in one mode, such as each new result list, are not
                // logged again. Child 0 is the search page and child 1 is the manual page.
                app.analytics.trackScreenView(if (searchStatus.isActive) Analytics.Screen.SETTING_EDIT_ADDRESS.value else Analytics.Screen.SETTING_MANUAL_ADDRESS.value)
                findViewById<ViewFlipper>(R.id.switcher).displayedChild = childIndex
            }

            if (searchStatus.isActive) {
                // Search mode always empties the manual fields, so switching back to manual entry
                // starts blank.
                addressFields.forEach { it.clear() }

                findViewById<ProgressBar>(R.id.searchSpinner).visibility =
                    searchStatus.isSearching.toVisibility()

                // While a suggestion is being applied, the search box and the manual button are
                // disabled, and the rows below get no click listener, so a second suggestion
                // cannot be chosen mid-apply.
                findViewById<TextInputEditText>(R.id.search).isEnabled =
                    !searchStatus.isApplyingSuggestion
                findViewById<Button>(R.id.enterManuallyButton).isEnabled =
                    !searchStatus.isApplyingSuggestion

                // The list is rebuilt only once a search has finished, so the previous rows stay
                // visible under the spinner while a query runs.
                if (!searchStatus.isSearching) {
                    findViewById<LinearLayout>(R.id.searchResultsContent).removeAllViews()
                    searchStatus.searchResults.forEach { suggestion ->

                        val suggestionView = View.inflate(this, R.layout.settings_change_address_suggestion_item, null)

                        if (!searchStatus.isApplyingSuggestion)
                            suggestionView.setOnClickListener(ChangeAddressSuggestionListener(suggestion, viewModel))

                        // Only the row equal (==) to the suggestion being applied shows its own
                        // spinner.
                        suggestionView.findViewById<ProgressBar>(R.id.spinner).visibility =
                            (suggestion == searchStatus.applyingSuggestion).toVisibility()

                        // The first match of the query inside the suggestion text is drawn in
                        // medium weight and grey.
                        val te = SpannableTextBuilder().apply {
                            append(suggestion.address)
                            styleFirstMatch(
                                searchStatus.searchQuery,
                                TypefaceSpan("sans-serif-medium"),
                                ForegroundColorSpan(getColorCompat(R.color.hummGrey33))
                            )
                        }
                        te.applyTo(suggestionView.findViewById<TextView>(R.id.text))
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list
                        // width.
                        findViewById<LinearLayout>(R.id.searchResultsContent)
                            .addView(suggestionView, LinearLayout.LayoutParams(-1, -2))
                    }
                }

            } else {
                findViewById<TextInputEditText>(R.id.search).clear()
            }

            // Navigation stays locked for as long as a suggestion is being applied. The
            // messageData observer also writes this flag, so whichever observer fires last wins.
            navigationLocked = searchStatus.isApplyingSuggestion
        }

        // setup LiveData
        viewModel.messageData.observe(this) { data ->
            addressFields.forEach { it.isEnabled = !data.isLoading }
            // During a save, the lookup button and the fields are disabled and the next button
            // shows progress.
            findViewById<Button>(R.id.lookupButton).isEnabled = !data.isLoading
            findViewById<ProgressButton>(R.id.nextButton).setInProgress(data.isLoading)
            // The next button's visibility follows address.isPopulated, the same check
            // saveManualAddress uses before it does anything.
            findViewById<ProgressButton>(R.id.nextButton).visibility = viewModel.address.isPopulated.toVisibilityInvisible()
            navigationLocked = data.isLoading
        }

        // This is only posted after a successful save, so the screen closes only once the change
        // has been accepted.
        viewModel.finishMessage.observe(this) {
            showToast(this, it)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens on the search box in search mode, or on the first manual field
        // otherwise.
        when (viewModel.searchStatus.value!!.isActive) {
            true -> findViewById<TextInputEditText>(R.id.search).showKeyboard()
            else -> findViewById<TextInputEditText>(R.id.unit).showKeyboard()
        }
    }

    class ChangeAddressViewModel(application: Application) : AgreementViewModel(application) {

        /**
         * The initial status is search mode with nothing running, an empty query and no results,
         * so the !! reads in the activity never meet null.
         */
        val searchStatus = MutableLiveData<SearchStatus>().apply { value = SearchStatus() }

        /**
         * The field watchers change this object in place, and both mode buttons replace it with an
         * empty Address.
         */
        var address = Address()

        /**
         * The activity assigns this Job, and cancelSearch cancels it and drops the reference.
         */
        var searchJob: Job? = null

        val finishMessage = MutableLiveData<String>()

        /**
         * These strings feed the state dropdown in the activity.
         */
        val states = app.context.resources.getStringArray(R.array.array_states).asList()

        fun cancelSearch() {
            searchJob?.cancel()
            searchJob = null
        }

        fun saveManualAddress() {
            // Nothing happens unless the address is populated. The job runs in GlobalScope on the
            // main thread, so it is not tied to the screen's lifecycle.
            if (address.isPopulated) GlobalScope.launch(Dispatchers.Main) {
                try {
                    showMessage(true)
                    app.paymentRepository.changeAddress(address.prepareForSave())
                    finishMessage.value = getString(R.string.label_address_updated)
                } catch (e: Exception) {
                    // On failure the error is handled first, and then hideMessage ends the loading
                    // state so the form can be edited and saved again.
                    handleError(e)
                    hideMessage()
                }
            }
        }

        data class SearchStatus(
            val isActive: Boolean = true,
            val isSearching: Boolean = false,
            val searchQuery: String = "",
            val searchResults: List<Address.AddressSuggestion> = emptyList(),
            val applyingSuggestion: Address.AddressSuggestion? = null
        ) {
            /**
             * A non-null applyingSuggestion means a tapped suggestion is still being applied.
             */
            val isApplyingSuggestion get() = applyingSuggestion != null
        }
    }
}
