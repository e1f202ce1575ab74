package au.com.lanvobex.humm.screens.landing

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.AnalyticsTracker
import au.com.lanvobex.humm.ItemPagerAdapter
import au.com.lanvobex.humm.PageSelectedListener
import au.com.lanvobex.humm.toVisibilityInvisible
import com.shophumm.R
import kotlinx.android.synthetic.main.landing_tour_activity.*
import kotlinx.android.synthetic.main.landing_tour_page_view.view.*

/**
 * Sign-up tour that leads on to [EntryActivity].
 */
class TourActivity : BaseActivity2(R.layout.landing_tour_activity) {

    override val className = AnalyticsTracker.Screen.SIGN_UP_TOUR.value
    override val shouldCheckSession = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        pager.addOnPageChangeListener(PageSelectedListener {
            updateButtons(it)
        })

        // All three pages stay attached. The skip button relies on this, because it uses
        // childCount as the page count.
        pager.offscreenPageLimit = Int.MAX_VALUE
        // The pages are already-built views, so the factory hands each one back unchanged.
        pager.adapter = ItemPagerAdapter(TourPageFactory, null, listOf(
                createPageView(R.drawable.tour_1, R.string.label_tour_page_1_title, R.string.label_tour_page_1_subtitle),
                createPageView(R.drawable.tour_2, R.string.label_tour_page_2_title, R.string.label_tour_page_2_subtitle),
                createPageView(R.drawable.tour_3, R.string.label_tour_page_3_title, R.string.label_tour_page_3_subtitle)
        ))
        indicator.setViewPager(pager)

        // Kind 0 means skip; any other kind means continue.
        skipButton.setOnClickListener(TourButtonListener(0, this))
        continueButton.setOnClickListener(TourButtonListener(1, this))
    }

    fun createPageView(@DrawableRes imageResource: Int, @StringRes title: Int, @StringRes subtitle: Int): View {
        val view = View.inflate(this, R.layout.landing_tour_page_view, null)
        view.image.setImageResource(imageResource)
        view.title.setText(title)
        view.subtitle.setText(subtitle)
        return view
    }

    fun updateButtons(pageSelected: Int) {
        // With three pages, lastPage is 2, and atLast is true only on page 2. The two buttons
        // always get opposite flags.
        val lastPage = pager.adapter!!.count - 1
        val atLast = pageSelected == lastPage
        skipButton.visibility = (!atLast).toVisibilityInvisible()
        continueButton.visibility = atLast.toVisibilityInvisible()
    }

    override fun onResume() {
        super.onResume()
        // The page listener fires only on a change, so this refreshes the buttons for the first
        // page and after resume.
        updateButtons(pager.currentItem)
    }

}
