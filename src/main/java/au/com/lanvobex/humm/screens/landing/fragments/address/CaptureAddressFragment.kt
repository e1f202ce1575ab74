/*
 * Captures a postal address in one of two ways: typing into a debounced search box and picking a
 * suggestion, or filling a manual form of seven validated fields. AddressSearchViewModel holds the
 * state. Three LiveData streams (search status, loading and error message, missing field ids)
 * drive the views, and the view listeners write user input back into the view model. The observers
 * use searchMenuItem and the field lists, which onViewCreated fills before the lifecycle reaches
 * onActivityCreated. A finished address goes to onAddressSelected and the screen navigates back;
 * if no callback is set, a populated address is submitted through the view model's request runner.
 */
package au.com.lanvobex.humm.screens.landing.fragments.address

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import au.com.lanvobex.humm.Address
import au.com.lanvobex.humm.AddressSearchViewModel
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.CardErrorAdapter
import au.com.lanvobex.humm.DebouncedTextWatcher
import au.com.lanvobex.humm.EditorDoneListener
import au.com.lanvobex.humm.FormEncoder
import au.com.lanvobex.humm.MenuClickListener
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.SpannableTextBuilder
import au.com.lanvobex.humm.SuggestionClickListener
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.landing.views.TextFormLayout

import au.com.lanvobex.humm.asFixedList
import au.com.lanvobex.humm.clear
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.hideKeyboard
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.setTermBold
import au.com.lanvobex.humm.setVisibleOrGone
import au.com.lanvobex.humm.showKeyboard
import au.com.lanvobex.humm.singletonList
import au.com.lanvobex.humm.tint
import au.com.lanvobex.humm.toVisibilityInvisible
import au.com.lanvobex.humm.toVisibility

import com.shophumm.R

import kotlinx.android.synthetic.main.landing_capture_address_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CaptureAddressFragment : FlexiFragmentBase.WithViewModel<AddressSearchViewModel>(
    R.layout.landing_capture_address_fragment,
    AddressSearchViewModel::class.java
) {

    /**
     * Assigned in onViewCreated. The status and message observers read it, so it must be set
     * before they first fire.
     */
    private lateinit var searchMenuItem: MenuItem

    /**
     * When set, a back press navigates back, the next button reads "Done", and a completed address
     * goes to this callback instead of being submitted.
     */
    var onAddressSelected: ((Address) -> Unit)? = null

    /**
     * Filled once in onViewCreated so the message observer can enable or disable every field
     * together while a request is loading.
     */
    private val searchFields = mutableListOf<TextFormLayout>()
    private val addressFields = mutableListOf<TextFormLayout>()
    private val errorAdapter = CardErrorAdapter()

    override fun getScreenName(): String {
        return Analytics.Screen.SIGN_UP_ADDRESS_FINDER.value
    }

    /**
     * With a callback set, this navigates back itself and reports the press as handled. Otherwise
     * it only hides the keyboard and returns false.
     */
    override fun handleBack(): Boolean {
        return if (onAddressSelected != null) {
            navigateBack()
            true
        } else {
            hideKeyboard()
            false
        }
    }

    /**
     * Returns null when no callback is set and Unit after calling it. Callers test for null to
     * choose the fallback path.
     */
    fun invokeAddressCallback() =
        onAddressSelected?.let { callback: (Address) -> Unit ->
            callback(viewModel.address)
            navigateBack()
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Taken from the activity scope, so the view model shares the same EntryViewModel instance
        // as other screens of this activity.
        viewModel.entryViewModel = ViewModelProvider(requireActivity()).get<EntryViewModel>(
            EntryViewModel::class.java
        )

        // When the status is completed and a callback exists, the address is handed over and the
        // screen leaves, so no view updates run. Every other emission refreshes the views.
        viewModel.statusLiveData.observe(viewLifecycleOwner) { status ->
            if (!status.isCompleted || invokeAddressCallback() == null) {
                val showEntryForm = status.isManual

                // Child 0 is the search layout and child 1 is the manual form. The screen view is
                // tracked only on a real switch, so repeated emissions in one mode log nothing.
                val shownChild = if (showEntryForm) 1 else 0
                if (switcher.displayedChild != shownChild) {
                    app.analytics.trackScreenView((if (showEntryForm) {
                        Analytics.Screen.SIGN_UP_MANUAL_ADDRESS
                    } else {
                        Analytics.Screen.SIGN_UP_ADDRESS_FINDER
                    }).value)
                    switcher.displayedChild = shownChild
                }

                // The search icon shows only in manual mode, where tapping it resets back to
                // lookup.
                searchMenuItem.isVisible = status.isManual
                if (status.isManual) {
                    searchFields.forEach { it.field.clear() }
                    searchResults.visibility = View.GONE
                } else {
                    // Read before the visibility changes below, so the keyboard opens only when
                    // the search box is reappearing, not on every emission.
                    val wasHidden = !search.isShown

                    // Input is blocked while a chosen suggestion is being resolved into a full
                    // address.
                    search.isEnabled = !status.isResolving
                    search.visibility = (!status.isCompleted).toVisibility()
                    selected.visibility = status.isCompleted.toVisibility()
                    searchResults.visibility = (!status.isCompleted).toVisibility()
                    spinner.visibility = (status.isSearching || status.isResolving).toVisibility()
                    if (status.isCompleted) {
                        selected.setIfChanged(viewModel.address.formatted)
                        search.field.clear()
                    } else {
                        // Rebuilt on every emission. Each row's listener receives the status
                        // snapshot it was built from.
                        searchResultsContent.removeAllViews()
                        status.searchResults.forEach {
                            val item = View.inflate(
                                requireContext(),
                                R.layout.landing_capture_address_suggestion_item,
                                null
                            ) as TextView
                            item.setOnClickListener(
                                SuggestionClickListener(
                                    it,
                                    this,
                                    status
                                )
                            )
                            item.setTermBold(it.address, status.query)
                            searchResultsContent.addView(
                                item,
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }

                        val spb = SpannableTextBuilder()
                        // The coloured "no match" prefix appears only when a non-blank query
                        // returned zero results. For example, a query of "12 Foo" with an empty
                        // result list gives the prefix followed by the "enter manually" label. A
                        // blank query gives the label alone.
                        val spanCondition =
                            !status.query.isNullOrBlank() && status.searchResults.isEmpty()
                        spb.appendIf(
                            spanCondition,
                            "${FormEncoder.encodeText(getString(R.string.label_no_match_found))} ",
                            ForegroundColorSpan(
                                requireContext().getColorCompat(
                                    R.color.hummDarkGreen
                                )
                            )
                        )
                        spb.append(FormEncoder.encodeText(getString(R.string.label_enter_manually)))
                        spb.applyTo(enterManuallyButton)

                        if (wasHidden) {
                            search.field.showKeyboard()
                        }

                        // Keeps the bottom of the search box in view as results appear or change.
                        scroll.smoothScrollTo(0, search.bottom)
                    }
                }
            }
        }

        viewModel.messageData.observe(viewLifecycleOwner) { state ->
            searchMenuItem.isEnabled = !state.isLoading
            searchFields.forEach { it.isEnabled = !state.isLoading }
            addressFields.forEach { it.isEnabled = !state.isLoading }
            nextButton.setInProgress(state.isLoading)
            // Uses INVISIBLE rather than GONE so the layout does not shift. The button shows once
            // the address is populated, or at any time in manual mode.
            nextButton.visibility = (viewModel.address.isPopulated() || (viewModel.statusLiveData.value?.isManual == true)).toVisibilityInvisible()
            errorLabel.visibility = state.showError.toVisibilityInvisible()
            errorLabel.text = state.errorMessage
        }

        // An empty id list means validation passed. Otherwise each field redraws its error and the
        // error list gets the ids.
        viewModel.missingFieldIdsLiveData.observe(viewLifecycleOwner) { ids ->
            errorListLabel.setVisibleOrGone(ids.isNotEmpty())
            // Focus goes to the first field whose error is already set. This runs before
            // refreshError below, so it reflects the errors present when the list arrives.
            addressFields.firstOrNull { it.error != null }
                ?.requestFocus()

            if (ids.isEmpty()) {
                // Without a callback, a populated address is submitted under loadingState, which
                // feeds the message observer's progress state.
                if (invokeAddressCallback() == null) {
                    viewModel.apply {
                        if (address.isPopulated()) {
                            requestRunner.launchRequest(loadingState) {
                                submitAddress()
                            }
                        }
                    }
                }
            } else {
                addressFields.forEach { it.refreshError() }
                errorAdapter.submitErrors(ids)
            }
        }
        // Each validator writes the field's text into the shared address, which collectErrors
        // later checks against the matching error source.
        unit.bindValidator(viewModel.unitNumberError) { viewModel.address.unitNumber = it }
        streetNumber.bindValidator(viewModel.streetNumberError) { viewModel.address.streetNumber = it }
        streetName.bindValidator(viewModel.streetNameError) { viewModel.address.streetName = it }
        streetType.bindValidator(viewModel.streetTypeError) { viewModel.address.streetType = it }
        suburb.bindValidator(viewModel.suburbError) { viewModel.address.suburb = it }
        state.bindValidator(viewModel.stateError) { viewModel.address.state = it }
        postcode.bindValidator(viewModel.postcodeError) { viewModel.address.postcode = it }

        // The state field becomes a dropdown over the view model's state list.
        FormEncoder.setupDropdown(state.field, viewModel.states)
    }

    override fun onResume() {
        super.onResume()

        // The non-null assertion requires the status LiveData to hold a value by the time the
        // fragment resumes. Manual mode opens the keyboard on the first form field.
        val manual = viewModel.statusLiveData.value!!.isManual
        (if (manual) unit else search).field.showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchFields.addAll(search.singletonList())
        // Listed in form order, so "first field with an error" means the topmost one.
        addressFields.addAll(
            arrayOf(
                unit,
                streetNumber,
                streetName,
                streetType,
                suburb,
                state,
                postcode
            ).asFixedList()
        )

        val toolbar = setupToolbar(view)
        searchMenuItem =
            toolbar.menu.add(R.string.label_look_up_address).apply {
                tint(
                    context = requireContext(),
                    icon = R.drawable.ic_outline_search_black_24,
                    color = R.color.hummOrange
                )
            }.setOnMenuItemClickListener(MenuClickListener {
                viewModel.resetSearch()
            }).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Every change cancels the previous search first, so results from an older query cannot
        // replace newer ones.
        search.field.addTextChangedListener(
            DebouncedTextWatcher(true) {
                viewModel.apply {
                    cancelSearch()

                    if (it.isEmpty()) {
                        // Empty text clears the results without searching. copy keeps the other
                        // status flags, such as manual or completed.
                        statusLiveData.value = statusLiveData.value!!.copy(searchResults = emptyList())
                    } else {
                        // The job is stored in searchJob so cancelSearch can stop it on the next
                        // keystroke or on a switch to manual entry.
                        searchJob = GlobalScope.launch(Dispatchers.Main) {
                            performAddressSearch(it)
                        }
                    }
                }
            }
        )
        selected.setOnClickListener {
            viewModel.resetSearch()
        }
        enterManuallyButton.setOnClickListener {
            viewModel.apply {
                cancelSearch()
                // The status is replaced with a fresh SearchStatus that sets only isManual. Every
                // other flag goes back to its default, and any earlier results are dropped.
                statusLiveData.value = AddressSearchViewModel.SearchStatus(isManual = true)
                showManualForm()
            }
        }
        // The keyboard's done action on the last field validates the form just as the next button
        // does. The outcome arrives through missingFieldIdsLiveData.
        postcode.field.setOnEditorActionListener(EditorDoneListener {
            this@CaptureAddressFragment.viewModel.collectErrors()
        })
        nextButton.setOnClickListener {
            viewModel.collectErrors()
        }

        if (onAddressSelected != null) {
            nextButton.text = getString(R.string.label_done)
        } else {
            // Without a callback there is nothing to go back to, so the navigation icon is
            // removed.
            toolbar.navigationIcon = null
        }

        errorList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = errorAdapter
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /** The fragment's view model, for the Java field handlers (CaptureAddressHandler). */
        @JvmStatic
        fun accessViewModel(fragment: CaptureAddressFragment): AddressSearchViewModel = fragment.viewModel
    }
}
