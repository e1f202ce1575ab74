package au.com.lanvobex.humm.screens.home

import android.view.View
import kotlinx.android.synthetic.main.home_fragment.*

/**
 * Scrolls the home list back to the top when a things preview is clicked.
 */
class ScrollToTopListener(private val position: Int, private val fragment: HomeFragment) : View.OnClickListener {
	// Only 0 and 1 are handled, and both scroll to item 0; any other value throws on click.
	override fun onClick(view: View?) {
		when (position) {
			0 -> fragment.list.smoothScrollToPosition(0)
			1 -> fragment.list.smoothScrollToPosition(0)
			else -> throw NullPointerException()
		}
	}
}
