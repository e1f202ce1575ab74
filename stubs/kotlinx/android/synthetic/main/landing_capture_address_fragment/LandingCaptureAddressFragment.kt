// Replacement for the discontinued Kotlin Android Extensions plugin: the view properties it generated for landing_capture_address_fragment (Fragment receivers).
package kotlinx.android.synthetic.main.landing_capture_address_fragment

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.screens.landing.views.TextFormLayout
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.shophumm.R

/**
 * Looks up the capture-address views in the fragment's view by id, uncached, unlike the plugin's
 * per-fragment view cache; view!! throws when no view exists, where the plugin's lookup returns
 * null.
 */
val Fragment.scroll: ScrollView get() = view!!.findViewById(R.id.scroll)
val Fragment.switcher: ViewSwitcher get() = view!!.findViewById(R.id.switcher)
val Fragment.search: TextFormLayout get() = view!!.findViewById(R.id.search)
val Fragment.selected: TextView get() = view!!.findViewById(R.id.selected)
val Fragment.spinner: ProgressBar get() = view!!.findViewById(R.id.spinner)
val Fragment.searchResults: LinearLayout get() = view!!.findViewById(R.id.searchResults)
val Fragment.searchResultsContent: LinearLayout get() = view!!.findViewById(R.id.searchResultsContent)
val Fragment.enterManuallyButton: TextView get() = view!!.findViewById(R.id.enterManuallyButton)
val Fragment.errorListLabel: TextView get() = view!!.findViewById(R.id.errorListLabel)
val Fragment.errorList: RecyclerView get() = view!!.findViewById(R.id.errorList)
val Fragment.unit: TextFormLayout get() = view!!.findViewById(R.id.unit)
val Fragment.streetNumber: TextFormLayout get() = view!!.findViewById(R.id.streetNumber)
val Fragment.streetName: TextFormLayout get() = view!!.findViewById(R.id.streetName)
val Fragment.streetType: TextFormLayout get() = view!!.findViewById(R.id.streetType)
val Fragment.suburb: TextFormLayout get() = view!!.findViewById(R.id.suburb)
val Fragment.state: TextFormLayout get() = view!!.findViewById(R.id.state)
val Fragment.postcode: TextFormLayout get() = view!!.findViewById(R.id.postcode)
val Fragment.errorLabel: TextView get() = view!!.findViewById(R.id.errorLabel)
val Fragment.nextButton: ProgressButton get() = view!!.findViewById(R.id.nextButton)
