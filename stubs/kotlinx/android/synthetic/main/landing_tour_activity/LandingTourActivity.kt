// Replacement for the discontinued Kotlin Android Extensions plugin: the view properties it generated for landing_tour_activity.
package kotlinx.android.synthetic.main.landing_tour_activity

import android.app.Activity
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.shophumm.R
import com.viewpagerindicator.CirclePageIndicator

val Activity.pager: ViewPager get() = findViewById(R.id.pager)
val Activity.indicator: CirclePageIndicator get() = findViewById(R.id.indicator)
val Activity.skipButton: Button get() = findViewById(R.id.skipButton)
val Activity.continueButton: Button get() = findViewById(R.id.continueButton)
