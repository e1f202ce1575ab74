package au.com.lanvobex.humm

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import kotlinx.android.synthetic.main.home_fragment.*

/**
 * Shows the Little Things and Big Things previews above the home list once their full tiles have
 * scrolled out of sight, and hides them while the tiles are visible.
 */
class HomeScrollListener(
    private val fragment: HomeFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val feed = fragment.adapter.items
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastThings = feed.indexOfLast { it is ThingsTileView.Model }
        val showPreviews = lastThings >= 0 && firstVisible > lastThings
        fragment.littleThingsPreview.visibility = if (showPreviews) View.VISIBLE else View.GONE
        fragment.bigThingsPreview.visibility = if (showPreviews) View.VISIBLE else View.GONE
    }
}
