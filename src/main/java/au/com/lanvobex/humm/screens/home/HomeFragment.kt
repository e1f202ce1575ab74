/*
 * Renders the home screen from the HomeViewModel's dataSource: two "things" preview tiles above a
 * RecyclerView feed, plus gift card dialogs and review prompts. onViewCreated builds the list and
 * its adapter, with one holder per item layout. onActivityCreated then observes the data, and each
 * emission re-renders the previews and the feed. An emission can also show the gift card splash or
 * request a review. The companion holds static helpers that take the fragment as an argument. They
 * open the add-card screen, the gift card shop or the limit dialog, and expose the activity and
 * view model to binders.
 */
package au.com.lanvobex.humm.screens.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.lanvobex.humm.Analytics.AnalyticsEvent.HOME_ADD_CARD_BANNER_ADD_CARD
import au.com.lanvobex.humm.Analytics.Screen.GIFT_CARD_SPLASH_DIALOG
import au.com.lanvobex.humm.Analytics.Screen.HOME_MAIN
import au.com.lanvobex.humm.FinancialSummary
import au.com.lanvobex.humm.GiftCardHolder
import au.com.lanvobex.humm.GiftCardLimitClickListener
import au.com.lanvobex.humm.GiftCardSplashClickListener
import au.com.lanvobex.humm.HomeHolder
import au.com.lanvobex.humm.HomeScrollListener
import au.com.lanvobex.humm.HomeViewModel
import au.com.lanvobex.humm.LimitDismissListener
import au.com.lanvobex.humm.ListAdapter
import au.com.lanvobex.humm.LiveDataObserverHelper
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.AddCardHolder
import au.com.lanvobex.humm.BalanceHolder
import au.com.lanvobex.humm.BpayHolder
import au.com.lanvobex.humm.SpacerBinding
import au.com.lanvobex.humm.SplashClearListener
import au.com.lanvobex.humm.ThingsHolder
import au.com.lanvobex.humm.screens.home.giftcards.GiftCardsActivity
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import au.com.lanvobex.humm.screens.settings.EditCardActivity
import com.shophumm.R
import kotlinx.android.synthetic.main.home_fragment.*

/**
 * Renders the Home screen
 *
 * @see HomeViewModel
 * @see HomeActivity
 */
class HomeFragment : FlexiFragmentBase.WithViewModel<HomeViewModel>(
	R.layout.home_fragment,
	HomeViewModel::class.java
) {
	
	// @JvmStatic makes these helpers static methods, so holder and binding code can call them with
	// just the fragment instance.
	companion object {
		
		@JvmField
		val index: Int = 0
		
		/**
		 * Moves the user to the add a card screen
		 *
		 * @param fragment The loading Home Fragment
		 */
		@JvmStatic
		fun openAddCard(fragment: HomeFragment) {
			// Records the banner interaction before leaving the screen.
			fragment.app.analytics.trackScreenInteraction(
					HOME_MAIN,
					HOME_ADD_CARD_BANNER_ADD_CARD
			)
			EditCardActivity.start(
					activity = fragment.flexiActivity,
					args = EditCardActivity.Args(null)
			)
		}
		
		/**
		 * Produces the containing home activity for use in binders
		 *
		 * @param fragment The loading Home Fragment
		 */
		@JvmStatic
		fun homeActivity(fragment: HomeFragment) = fragment.flexiActivity as HomeActivity
		
		/**
		 * Produces the containing view model for use in binders
		 *
		 * @param fragment The loading Home Fragment
		 */
		@JvmStatic
		fun viewModel(fragment: HomeFragment) = fragment.viewModel
		
		/**
		 * Opens the gift card shop when buying is allowed and the wallet limit is at least 20;
		 * otherwise explains the limit.
		 *
		 * @param fragment The loading Home Fragment
		 */
		@JvmStatic
		fun handleGiftCardClick(fragment: HomeFragment, financialSummary: FinancialSummary, canBuyGiftCard: Boolean) {
			// Both conditions are needed to open the shop. For example, canBuyGiftCard true with
			// walletLimit 19.99 shows the dialog, while a limit of exactly 20.0 opens the gift
			// mall.
			if (canBuyGiftCard && financialSummary.walletLimit >= 20.0) {
				GiftCardsActivity.launch(
						fragment.flexiActivity,
						GiftCardsActivity.Args(financialSummary, GiftCardsActivity.FragmentView.GIFTMALL)
				)
			} else {
				// canBuyGiftCard is passed as isWallet, so a refused purchase shows the warning
				// content and a low limit shows the funds content.
				showGiftCardLimitDialog(fragment, financialSummary, canBuyGiftCard)
			}
		}
		
		/**
		 * Shows dialog notifying user of gift card limit
		 *
		 * @param fragment The loading Home Fragment
		 */
		@JvmStatic
		fun showGiftCardLimitDialog(fragment: HomeFragment, financialSummary: FinancialSummary, isWallet: Boolean) {
			val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Dialog)
			// requestWindowFeature must come before setContentView, or Android throws at runtime.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
			dialog.setContentView(R.layout.dialog_gift_card_limit)
			dialog.setCanceledOnTouchOutside(true)

			// Without buying rights, the layout gets the warning icon and the limit title with two
			// body lines.
			if (!isWallet) {
				dialog.findViewById<AppCompatImageView>(R.id.dialogIcon).background =
										ContextCompat.getDrawable(dialog.context, R.drawable.warning_stroke_icon)
				dialog.findViewById<AppCompatTextView>(R.id.dialogTitle).text =
										fragment.getString(R.string.gift_card_limit_title)
				dialog.findViewById<AppCompatTextView>(R.id.dialogBody1).text =
										fragment.getString(R.string.gift_card_limit_body1)
				dialog.findViewById<AppCompatTextView>(R.id.dialogBody2).text =
										fragment.getString(R.string.gift_card_limit_body2)
			}
			else {
				// With buying rights, only a limit under 20 changes the layout. It gets the funds
				// content, and the second body line is hidden.
				if (financialSummary.walletLimit < 20.0) {
					dialog.findViewById<AppCompatImageView>(R.id.dialogIcon).background =
										ContextCompat.getDrawable(dialog.context, R.drawable.funds_icon)
					dialog.findViewById<AppCompatTextView>(R.id.dialogTitle).text =
										fragment.getString(R.string.gift_card_funds_title)
					dialog.findViewById<AppCompatTextView>(R.id.dialogBody1).text =
										fragment.getString(R.string.gift_card_funds_body1)
					dialog.findViewById<AppCompatTextView>(R.id.dialogBody2).visibility = View.GONE
				}
			}
			
			// Buttons + onClick's
			val primary = dialog.findViewById<AppCompatTextView>(R.id.giftCardLimitPrimary)
			// The primary listener receives isWallet and the summary, so its action can match
			// whichever variant was shown.
			primary.setOnClickListener(GiftCardLimitClickListener(dialog, fragment, isWallet, financialSummary))
			val secondary = dialog.findViewById<AppCompatTextView>(R.id.giftCardLimitSecondary)
			// The secondary button only receives the dialog.
			secondary.setOnClickListener(LimitDismissListener(dialog))
			
			// Sizing and style
			dialog.window?.apply {
				setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
				// Full width and content height override the narrow default size of Theme_Dialog.
				setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				// A transparent window background lets the layout's own background show in place
				// of the theme's frame.
				setBackgroundDrawableResource(R.color.transparent)
			}
			
			// Show dialog
			dialog.show()
		}
	}
	
	// Assigned in onViewCreated. The observer in onActivityCreated writes to it, which relies on
	// the view being created first; reading it earlier throws
	// UninitializedPropertyAccessException.
	lateinit var adapter: ListAdapter
	
	/** @see Screen.HOME_MAIN.value */
	override fun getScreenName(): String = HOME_MAIN.value
	
	/** Binds view model and view render logic */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		
		// Observe data source changes
		LiveDataObserverHelper.observe(this, viewModel.dataSource) {
			
			// Render LITTLE THINGS sections
			littleThingsPreview.setup(
					model = it.littleThings.copy(displayMode = ThingsTileView.DisplayMode.PREVIEW)
			)
			// copy gives each preview its own model set to PREVIEW mode, leaving the dataSource
			// values unchanged.
			bigThingsPreview.setup(
					model = it.bigThings.copy(displayMode = ThingsTileView.DisplayMode.PREVIEW)
			)
			
			// Render LIST sections
			adapter.items = it.feed
			
			// Prompt for a gift card
			if (it.promptGiftCard) {
				// The splash uses the same dialog setup steps as the limit dialog, in the same
				// order.
				val dialog = Dialog(requireContext(), android.R.style.Theme_Dialog)
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
				dialog.setContentView(R.layout.dialog_gift_card_splash)
				dialog.setCanceledOnTouchOutside(true)
				val primary = dialog.findViewById<AppCompatTextView>(R.id.giftCardSplashPrimary)
				// The splash listener gets the whole emitted model, not just the financial
				// summary.
				primary.setOnClickListener(GiftCardSplashClickListener(dialog, this, it))
				val clear = dialog.findViewById<View>(R.id.giftCardSplashClear)
				clear.setOnClickListener(SplashClearListener(dialog))
				
				dialog.window?.apply {
					setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
					setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					setBackgroundDrawableResource(R.color.transparent)
				}
				
				dialog.show()
				// Records under "giftCardPrompted" that the splash was shown. This happens right
				// after show, without waiting for a click.
				viewModel.app.secureStorage.preferences.putValue("giftCardPrompted", true)
				// Tracked as its own screen view, separate from HOME_MAIN.
				app.analytics.trackScreenView(GIFT_CARD_SPLASH_DIALOG.value)
			
			// Request review
			} else if (it.recentlyMadePurchase) {
				// Because of else-if, an emission that shows the gift card splash never also
				// requests a review.
				flexiActivity.requestReviewIfEligible()
			}
		}
	}
	
	/** Sets up the list and its adapter */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Tells the RecyclerView that changes to its items do not change its own size, which saves
		// layout passes.
		list.setHasFixedSize(true)
		list.itemAnimator = DefaultItemAnimator()
		list.layoutManager = LinearLayoutManager(context)
		
		// The cast depends on the LinearLayoutManager set just above, so these lines must stay in
		// this order.
		list.addOnScrollListener(
				HomeScrollListener(
						this, list.layoutManager as LinearLayoutManager
				)
		)
		
		// Each addType pairs an item layout with the holder that binds it, and every holder gets
		// this fragment. The spacer uses a binder function instead of a holder.
		adapter = ListAdapter.create(ListAdapter::class.java)
				.addSpacer(R.layout.home_list_item_spacer_view, SpacerBinding::binder)
				.addType(R.layout.home_list_item_add_card, AddCardHolder(this))
				.addType(R.layout.home_list_item_things_view, ThingsHolder(this))
				.addType(R.layout.home_list_item_overdue_view, HomeHolder(this))
				.addType(R.layout.home_list_item_balance_view, BalanceHolder(this))
				.addType(R.layout.home_list_item_gift_card_view, GiftCardHolder(this))
				.addType(R.layout.home_list_item_bpay_view, BpayHolder(this))
				.attachTo(list)
		
		// Scroll the list back to the top
		littleThingsPreview.setOnClickListener(ScrollToTopListener(0, this))
		// The two previews pass different positions, but ScrollToTopListener scrolls to item 0 for
		// both.
		bigThingsPreview.setOnClickListener(ScrollToTopListener(1, this))
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
}
