package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import com.shophumm.R

/**
 * Shows a Little Things or Big Things tile of the home feed.
 */
class ThingsHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<ThingsTileView.Model>(ThingsTileView.Model::class.java) {
    override fun bind(item: ThingsTileView.Model, view: View) {
        view.findViewById<ThingsTileView>(R.id.content).setup(item)
    }
}
