// Replacement for the discontinued Kotlin Android Extensions plugin: the view properties it generated for landing_tour_alternate_activity.
package kotlinx.android.synthetic.main.landing_tour_alternate_activity

import android.app.Activity
import android.widget.Button
import au.com.lanvobex.humm.screens.shared.views.DynamicHeightViewPager
import com.shophumm.R
import com.viewpagerindicator.CirclePageIndicator

val Activity.pager: DynamicHeightViewPager get() = findViewById(R.id.pager)
val Activity.indicator: CirclePageIndicator get() = findViewById(R.id.indicator)
val Activity.continueButton: Button get() = findViewById(R.id.continueButton)
