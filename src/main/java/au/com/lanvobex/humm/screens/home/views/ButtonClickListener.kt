/*
 * Handles taps on the four action buttons of a things tile. Each branch first logs the tap through
 * ThingsTileView.trackTap, using model.isShort() to choose between the home event and the
 * transactions event, and then navigates. Boost and big things open activities for a result,
 * passing the model's financial summary. Barcode switches the home screen's bottom navigation to
 * the barcode tab, and add card opens card editing.
 */
package au.com.lanvobex.humm.screens.home.views

import android.view.View
import au.com.lanvobex.humm.Analytics.AnalyticsEvent
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.hideKeyboard
import au.com.lanvobex.humm.screens.barcode.BarcodeFragment
import au.com.lanvobex.humm.screens.home.ApplyForBigThingsActivity
import au.com.lanvobex.humm.screens.home.BoostLittleThingsActivity
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.settings.EditCardActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shophumm.R

internal class ButtonClickListener(
  val button: ButtonClickListener.Button,
  val view: ThingsTileView,
  val model: ThingsTileView.Model,
  val activity: BaseActivity2
) : View.OnClickListener {
  /**
   * Chooses which branch onClick runs; ThingsTileView creates one listener per button, each with
   * its own Button value.
   */
  enum class Button {
    BOOST,

    BIG_THINGS,

    BARCODE,

    ADD_CARD
  }

  override fun onClick(viewV: View?) {
    when (button) {
      Button.BOOST -> {
        ThingsTileView.trackTap(
          view,
          model.isShort(),
          AnalyticsEvent.HOME_BOOST_START,
          AnalyticsEvent.TRANSACTIONS_BOOST_START
        )

        BaseActivity2.startForResult(
          activity,
          BoostLittleThingsActivity::class.java,
          BoostLittleThingsActivity.BoostLittleThingsArgs(model.financialSummary)
        )
      }
      Button.BIG_THINGS -> {
        ThingsTileView.trackTap(
          view,
          model.isShort(),
          AnalyticsEvent.HOME_BT_PREAPPROVAL_START,
          AnalyticsEvent.TRANSACTIONS_BT_PREAPPROVAL_START
        )

        val args = ApplyForBigThingsActivity.ApplyForBigThingsArgs(model.financialSummary)

        // Records the pre-approval attempt before opening the application screen.
        val analytics = (activity.applicationContext as FlexiApp).analytics
        // The same event name goes to both Firebase and AppsFlyer, with no parameters.
        analytics.logFirebaseEvent(AnalyticsEvent.BT_PREAPPROVAL_ATTEMPT.value, emptyMap())
        analytics.trackAppsFlyerEvent(AnalyticsEvent.BT_PREAPPROVAL_ATTEMPT.value, emptyMap())

        BaseActivity2.startForResult(
          activity,
          ApplyForBigThingsActivity::class.java,
          args
        )
      }
      Button.BARCODE -> {
        ThingsTileView.trackTap(
          view,
          model.isShort(),
          when {
            // The barcode events depend on the product: Little Things gets the LT event, and every
            // other product mode gets the BT event.
            model.isLittleThings() -> AnalyticsEvent.HOME_LT_BARCODE
            else -> AnalyticsEvent.HOME_BT_BARCODE
          },
          when {
            model.isLittleThings() -> AnalyticsEvent.TRANSACTIONS_LT_BARCODE
            else -> AnalyticsEvent.TRANSACTIONS_BT_BARCODE
          }
        )

        activity.hideKeyboard()

        // The host activity must be a HomeActivity, because this cast throws for any other
        // BaseActivity2.
        with(activity as HomeActivity) {
          skipDefaultTab = false
          // The barcode tab's arguments and skipDefaultTab are set before selectedItemId changes
          // below, and that change is what switches the tab.
          fragmentArgs[R.id.navigation_barcode] = BarcodeFragment.Args(true)
          findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_barcode
        }
      }
      Button.ADD_CARD -> {
        ThingsTileView.trackTap(
          view,
          model.isShort(),
          AnalyticsEvent.HOME_ADD_CARD,
          AnalyticsEvent.TRANSACTIONS_ADD_CARD
        )

        EditCardActivity.launch(activity, EditCardActivity.Args(null))
      }
    }.let {}
  }
}
