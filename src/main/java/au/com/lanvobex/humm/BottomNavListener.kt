package au.com.lanvobex.humm

import android.view.MenuItem
import au.com.lanvobex.humm.screens.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Shows the tab's screen for each item selected in the home screen's bottom navigation.
 */
class BottomNavListener(private val activity: HomeActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.showFragment(item.itemId)
        return true
    }
}
