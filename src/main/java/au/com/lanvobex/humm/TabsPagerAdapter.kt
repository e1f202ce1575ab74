package au.com.lanvobex.humm

import android.content.Context
import android.view.View

/**
 * Pages of ready-made views under a TabLayout; each page's tab title comes from titles.
 */
class TabsPagerAdapter(
    private val context: Context,
    pages: List<View>,
    private val titles: PagerTitles,
    destroyCallback: ((View) -> Unit)?,
    items: List<View>
) : ItemPagerAdapter<View>({ _, position -> pages[position] }, destroyCallback, items) {
    override fun getPageTitle(position: Int): CharSequence = titles.title(context, position)
}
