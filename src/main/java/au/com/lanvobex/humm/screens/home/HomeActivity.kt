package au.com.lanvobex.humm.screens.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.IdRes
import au.com.lanvobex.humm.BottomNavListener
import au.com.lanvobex.humm.CollectionUtils
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.StatusFilter
import au.com.lanvobex.humm.getChildViews
import au.com.lanvobex.humm.screens.barcode.BarcodeFragment
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.settings.SettingsFragment
import au.com.lanvobex.humm.screens.shop.ShopFragment
import au.com.lanvobex.humm.screens.transactions.TransactionsFragment
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.home_activity.*

/**
 * Home activity shown by default when logged in.
 */
class HomeActivity : BaseActivity2(R.layout.home_activity) {
    /**
     * Navigation data, for showing a specific tab fragment.
     * @property tabItemId The specific tab we'd like to show as active.
     * @property promptSurvey If true, try to prompt the user for a survey.
     * @property showTour The tour setting, "A" by default.
     */
    @Parcelize
    data class Args(
        @IdRes val tabItemId: Int? = null,
        val promptSurvey: Boolean = false,
        val showTour: String = "A"
    ) : Parcelable

    val fragmentArgs = mutableMapOf<Int, Parcelable?>()
    var skipDefaultTab = true

    /**
     * Setup the screen content.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        navigation.itemIconTintList = null

        // We need to remove the stock padding.
        (navigation.getChildAt(0) as BottomNavigationMenuView).getChildViews().forEach { bottomNavigationItemView ->
            bottomNavigationItemView.findViewById<View?>(R.id.navigation_bar_item_large_label_view)?.setPadding(0, 0, 0, 0)
        }

        // Handle tab selection.
        navigation.setOnNavigationItemSelectedListener(BottomNavListener(this))

        if (savedInstanceState == null) {
            // Is there an intent?
            val args = intent?.getParcelableExtra<Args>("launchArgs")

            // Default screen.
            val tabId = args?.tabItemId ?: R.id.navigation_home

            // Show the fragment.
            showFragment(tabId)

            // Should we prompt the user for a survey?
            if (args?.promptSurvey == true)
                requestReviewIfEligible()
        }
    }

    /**
     * Apply the theme for the activity.
     */
    override fun applyTheme() {
        setTheme(R.style.Flexi_Theme_Landing)
    }

    /**
     * Shows the fragment associated with the id.
     * @param id The menu item identifier.
     */
    fun showFragment(@IdRes id: Int) {
        // Find the fragment.
        val args = fragmentArgs[id]?.let { FlexiFragmentBase.withLaunchArgs(it) }
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = when (id) {
            R.id.navigation_home -> HomeFragment()
            R.id.navigation_shop -> ShopFragment()
            R.id.navigation_barcode -> BarcodeFragment().apply {
                arguments =
                    args ?: FlexiFragmentBase.withLaunchArgs(BarcodeFragment.Args(false))
            }
            R.id.navigation_transactions -> TransactionsFragment().apply {
                arguments = args ?: FlexiFragmentBase.withLaunchArgs(
                    TransactionsFragment.Args(ProductMode.ALL, StatusFilter.ALL)
                )
            }
            R.id.navigation_settings -> SettingsFragment()
            else -> throw IllegalStateException("No fragment associated to the menu item.")
        }

        // Update the fragment.
        transaction.replace(R.id.fragmentContainer, fragment).commit()
        fragmentArgs.clear()
    }

    /**
     * Selects the home tab.
     */
    fun selectHome() {
        skipDefaultTab = false
        navigation.selectedItemId = R.id.navigation_home
    }

    /**
     * Selects the shop tab.
     */
    fun selectShop() {
        skipDefaultTab = false
        navigation.selectedItemId = R.id.navigation_shop
    }

    /**
     * Selects the transactions tab.
     */
    fun selectTransactions(args: TransactionsFragment.Args) {
        skipDefaultTab = false
        fragmentArgs[R.id.navigation_transactions] = args
        navigation.selectedItemId = R.id.navigation_transactions
    }

    /**
     * Moves back using the back button.
     */
    override fun onBackPressed() {
        // If the current fragment doesn't handle the back button pressed, we ensure we
        // denote the home tab as selected.
        if (!(currentFragment?.handleBack() ?: false)) {
            if (navigation.selectedItemId != R.id.navigation_home)
                selectHome()
            else
                super.onBackPressed()
        }
    }

    /**
     * Callback when a new intent is being provided to this activity.
     * @param intent The new intent data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Is this a promotion link?
        val promoUrl = intent?.getStringExtra("link_url")

        if (promoUrl != null) {
            val promoIntent = Intent(this, PromoActivity::class.java)
            promoIntent.putExtra("link_url", promoUrl)
            promoIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(promoIntent)
            return
        }

        val controller = this.app.barcodeController

        // Is it a push notification?
        val approvalTokenArg = intent?.extras?.getString("approvalToken")
        val barcode = controller.currentBarcode

        if (barcode?.approvalToken != null && approvalTokenArg == barcode.approvalToken) {
            controller.refreshApproval()
        }

        val args = intent?.getParcelableExtra<Args>("launchArgs")
        val tabItemId = args?.tabItemId

        if (tabItemId != null) {
            navigation.selectedItemId = tabItemId
        }
    }

    /**
     * Callback when the activity is being resumed.
     */
    override fun onResume() {
        super.onResume()

        // Cleanup any pending purchases.
        val controller = this.app.barcodeController
        val hadPending = CollectionUtils.isNotEmpty(controller.pendingPurchases)

        controller.pendingPurchases.clear()

        if (hadPending)
            selectHome()
    }

    /**
     * Allows launching this activity.
     */
    companion object Navigator {
        fun launch(activity: BaseActivity2, args: Args, extras: Bundle? = null) {
            activity.startActivity(
                Intent(activity, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtras(extras ?: Bundle.EMPTY)
                    .putExtra("launchArgs", args)
            )
        }
    }

    override fun getClassName(): String {
        return ""
    }
}
