package au.com.lanvobex.humm

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onNearEnd whenever the list scrolls to within a few rows of its last item, to load the
 * next page.
 */
class ScrollCallbackListener(private val onNearEnd: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - ROWS_BEFORE_END) {
            onNearEnd()
        }
    }

    companion object {
        private const val ROWS_BEFORE_END = 3
    }
}
