/*
 * Card that shows the available balance and actions for Little Things or Big Things. Init inflates
 * the layout, rounds the corners and tints three end drawables white. setup(model) reads the
 * Model's display mode, product mode and financial summary to choose the amount text, switcher
 * page, background colour, section visibility and button visibility. It then calls
 * setupInteractions, which attaches a ButtonClickListener per button sharing that model and the
 * host activity. The listener calls back into trackTap, which logs each tap against either the
 * home screen or the transactions screen.
 */
package au.com.lanvobex.humm.screens.home.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.lanvobex.humm.Analytics.AnalyticsEvent
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FinancialSummary
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.findActivity
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.getDimenPixelSize
import au.com.lanvobex.humm.flexApp
import au.com.lanvobex.humm.setAmountText
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.showOnly
import au.com.lanvobex.humm.tintDrawableInner
import au.com.lanvobex.humm.toVisibility
import com.google.android.material.card.MaterialCardView
import com.shophumm.R
import kotlinx.android.synthetic.main.home_tile_things_view.view.*

class ThingsTileView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs) {
  init {
    inflate(context, R.layout.home_tile_things_view, this)

    radius = context.getDimenPixelSize(R.dimen.corner_radius).toFloat()

    // In compoundDrawablesRelative, index 2 is the end drawable, in the order start, top, end,
    // bottom.
    tintDrawableInner(availableLabel.compoundDrawablesRelative[2], context.getColorCompat(R.color.white))
    tintDrawableInner(barcodeButton.compoundDrawablesRelative[2], context.getColorCompat(R.color.white))
    tintDrawableInner(addCardButton.compoundDrawablesRelative[2], context.getColorCompat(R.color.white))
  }

  companion object {
    /**
     * One flag picks both the screen and the event, so a transactions tap is always logged as a
     * transactions event on TRANSACTIONS_MAIN.
     */
    fun trackTap(
      view: ThingsTileView,
      transactions: Boolean,
      homeEvent: AnalyticsEvent,
      transactionsEvent: AnalyticsEvent
    ) {
      view.flexApp.analytics.trackScreenInteraction(
        if (transactions) Screen.TRANSACTIONS_MAIN else Screen.HOME_MAIN,
        if (transactions) transactionsEvent else homeEvent
      )
    }
  }

  data class Model(
    val displayMode: DisplayMode,
    val productMode: ProductMode,
    val financialSummary: FinancialSummary
  ) {
    fun isFull() = (displayMode == DisplayMode.FULL)

    fun isShort() = (displayMode == DisplayMode.SHORT)

    fun isLittleThings() = (productMode == ProductMode.LITTLE_THINGS)

    /**
     * Little Things reads the standard purchase flag, and every other product mode reads the
     * premium flag.
     */
    fun isPurchasePossible(): Boolean =
      if (isLittleThings()) {
        financialSummary.isPurchasePossible
      } else {
        financialSummary.isPremiumPurchasePossible
      }
  }

  enum class DisplayMode {
    FULL,

    SHORT,

    PREVIEW
  }

  private fun setupInteractions(model: Model) {
    // The view's context must resolve to a BaseActivity2, because the !! throws if none is found.
    val baseActivity = context.findActivity<BaseActivity2>()!!

    findViewById<Button>(R.id.boostButton).setOnClickListener(
      ButtonClickListener(
        ButtonClickListener.Button.BOOST,
        this,
        model,
        baseActivity
      )
    )

    findViewById<Button>(R.id.bigThingsButton).setOnClickListener(
      ButtonClickListener(
        ButtonClickListener.Button.BIG_THINGS,
        this,
        model,
        baseActivity
      )
    )

    findViewById<Button>(R.id.barcodeButton)
      .setOnClickListener(
        ButtonClickListener(
          ButtonClickListener.Button.BARCODE,
          this,
          model,
          baseActivity
        )
      )

    findViewById<Button>(R.id.addCardButton)
      .setOnClickListener(
        ButtonClickListener(
          ButtonClickListener.Button.ADD_CARD,
          this,
          model,
          baseActivity
        )
      )
  }

  fun setup(model: Model) {
    // Rejects ProductMode.ALL with IllegalArgumentException. The branches below treat every other
    // non-Little-Things mode as Big Things.
    require(model.productMode != ProductMode.ALL)

    // Little Things tiles are always clickable. Big Things tiles are clickable only while premium
    // activation is not available.
    isClickable = !when {
      model.isLittleThings() -> false
      else -> model.financialSummary.isPremiumActivationAvailable
    }

    // A PREVIEW tile that is not overdue shows the apply label instead of a money amount. An
    // overdue PREVIEW tile, or any FULL or SHORT tile, shows the formatted available balance.
    val formattedAvailableAmount = when {
      model.displayMode == DisplayMode.PREVIEW &&
          !model.financialSummary.isOverdue -> {
        context.getString(R.string.label_apply)
      }
      else -> {
        // Money amount.
        flexApp.localeFormatter.formatCurrency(
          if (model.isLittleThings()) {
            model.financialSummary.walletBalanceAvailable
          } else {
            model.financialSummary.premiumBalanceAvailable
          }
        )
      }
    }

    // Page 0 is shown for PREVIEW, and page 2 for Big Things with premium activation available.
    // Page 1 is shown otherwise; for example, FULL Little Things gives page 1.
    switcher.showOnly(
      when {
        model.displayMode == DisplayMode.PREVIEW -> 0
        else -> {
          if (when {
              model.isLittleThings() -> false
              else -> model.financialSummary.isPremiumActivationAvailable
            }
          ) 2 else 1
        }
      }
    )

    setCardBackgroundColor(
      context.getColorCompat(
        when {
          // Overdue takes priority, so an overdue tile gets the disabled colour whatever its
          // product.
          model.financialSummary.isOverdue -> R.color.hummGreenDisabled
          model.isLittleThings() -> R.color.hummOrange
          else -> R.color.hummDarkGreen
        }
      )
    )

    bigThingsOfferDivider.visibility = model.isFull().toVisibility()

    bigThingsOfferTitle.visibility = model.isFull().toVisibility()

    divider.visibility = model.isFull().toVisibility()

    title.run {
      visibility = model.isFull().toVisibility()

      setText(
        when {
          model.isLittleThings() -> R.string.label_little_things
          else -> R.string.label_big_things
        }
      )
    }

    titlePreview.run {
      setText(
        when {
          model.isLittleThings() -> R.string.label_little_things
          else -> R.string.label_big_things
        }
      )
    }

    // The preview view and the full amount view both receive the same formatted text.
    amountPreview.setIfChanged(formattedAvailableAmount)

    amount.setAmountText(formattedAvailableAmount)

    outstandingBalanceAmount.run {
      // The outstanding line is visible only in SHORT mode, but its text is updated in every mode.
      visibility = model.isShort().toVisibility()

      setIfChanged(
        context.getString(
          R.string.label_x_outstanding,
          flexApp.localeFormatter.formatCurrency(
            if (model.isLittleThings()) {
              model.financialSummary.walletBalanceOutstanding
            } else {
              model.financialSummary.premiumBalanceOutstanding
            }
          )
        )
      )
    }

    // The offer amount is boostToAmount for Little Things and premiumLimit otherwise, and it is
    // formatted without cents.
    bigThingsOffer.setIfChanged(
      context.getString(
        R.string.label_apply_to_spend_x_on_bigger_items,
        flexApp.localeFormatter.formatCurrency(
          if (model.isLittleThings()) {
            model.financialSummary.boostToAmount
          } else {
            model.financialSummary.premiumLimit
          },
          wholeNumbers = true
        )
      )
    )

    findViewById<Button>(R.id.boostButton).run {
      val params = layoutParams as ConstraintLayout.LayoutParams
      // In FULL mode the button's baseline is anchored to the parent. In other modes it is
      // anchored to availableLabel.
      params.baselineToBaseline = when {
        model.isFull() -> ConstraintLayout.LayoutParams.PARENT_ID
        else -> R.id.availableLabel
      }

      visibility = when {
        // Boost is visible only for Little Things with boost available, and never for Big Things.
        model.isLittleThings() -> model.financialSummary.isBoostAvailable
        else -> false
      }.toVisibility()
    }

    findViewById<Button>(R.id.barcodeButton).run {
      // The barcode button needs both a valid card and a possible purchase for the current
      // product.
      visibility = (model.financialSummary.hasValidCreditCard &&
          model.isPurchasePossible()).toVisibility()
    }

    findViewById<Button>(R.id.addCardButton).run {
      // Here && binds before ||. With a valid card the button is hidden. With no card it is shown
      // when the account is overdue or a purchase is possible; for example, no card, not overdue
      // and no purchase possible hides it.
      val state = model.financialSummary.hasValidCreditCard ||
          !model.financialSummary.isOverdue && !model.isPurchasePossible()
      visibility = (!state).toVisibility()
    }

    // Listeners are rebuilt on every setup so that each one captures the current model.
    setupInteractions(model)
  }
}
