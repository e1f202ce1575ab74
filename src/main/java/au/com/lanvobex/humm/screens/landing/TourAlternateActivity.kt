/*
 * Shows the sign-up tour as a five-page image carousel with an indicator and a continue button.
 * The view model keeps one coroutine job running startCarouselTimer, and touching the pager
 * restarts it. Each tourCompleted emission animates a drag of one pager width. The last page
 * repeats the first so that PageChangeListener can loop back. Continue wipes cached session data,
 * then opens EntryActivity.
 */
package au.com.lanvobex.humm.screens.landing

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.startCarouselTimer
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.ItemPagerAdapter
import au.com.lanvobex.humm.PagerDragEndListener
import au.com.lanvobex.humm.PagerDragListener
import au.com.lanvobex.humm.BaseActivity2.ViewModelActivity
import au.com.lanvobex.humm.observe
import au.com.lanvobex.humm.setOnClick
import au.com.lanvobex.humm.setVisibleOrGone
import au.com.lanvobex.humm.screens.shared.views.DynamicHeightViewPager
import com.shophumm.R
import com.viewpagerindicator.CirclePageIndicator
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.landing_tour_alternate_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TourAlternateActivity : ViewModelActivity<TourAlternateActivity.TourAlternateViewModel>(
  activityContent = R.layout.landing_tour_alternate_activity,
  modelClass = TourAlternateViewModel::class.java
) {

  override fun getClassName(): String = Analytics.Screen.SIGN_UP_TOUR.value

  @SuppressLint("ClickableViewAccessibility")
  override fun setupContent(bundle: Bundle?) {
    super.setupContent(bundle)
    pager.apply {
      // Keeps all five pages attached so none are destroyed while the carousel loops.
      offscreenPageLimit = Integer.MAX_VALUE
      addOnPageChangeListener(PageChangeListener(pager))
      // Any touch restarts the auto-swipe job from scratch, and returning false still lets the
      // pager handle the swipe itself.
      setOnTouchListener { _, _ ->
        viewModel.restartAutoSwipe()
        false // don't consume
      }
    }
    pager.adapter = ItemPagerAdapter(
      PageViewFactory,
      null,
      listOf(
        createPageView(R.drawable.intro_screen_pager_01),
        createPageView(R.drawable.intro_screen_pager_02),
        createPageView(R.drawable.intro_screen_pager_03),
        createPageView(R.drawable.intro_screen_pager_04),
        createPageView(R.drawable.intro_screen_pager_01)
      )
    )
    indicator.run {
      setViewPager(pager)
    }
    continueButton.run {
      setVisibleOrGone(true)
      setOnClick {
        (applicationContext as FlexiApp).apply {
          // Wipes the cached profile, financial, card, account and gift-card data before leaving
          // the tour.
          sessionState.resetPending = true
          paymentRepository.run {
            profileCache.value = null
            financialCache.value = null
            cardsCache.value = null
            accountsCache.value = null
            giftCardCache.value = null
            // The refresh timer is cancelled only while a token is held.
            if (tokenStore.token != null) {
              tokenStore.refreshTimer.cancel()
              tokenStore.token = null
            }
            currentUser.update(null)
          }
        }
        startActivity(Intent(this@TourAlternateActivity, EntryActivity::class.java))
        finish()
      }
    }
    observe(viewModel.tourCompleted) {
      // Fake-drag the pager by one page width to advance the carousel
      if (pager.childCount != 0 && pager.width != 0) {
        // Both drag listeners share this counter and get the same 500 ms duration as the animator.
        val dragPosition = Ref.IntRef()
        dragPosition.element = 0
        // Animates from 0 to the pager width, for example 0 to 1080 on a 1080-pixel-wide pager,
        // over 500 ms, easing at both ends.
        ValueAnimator.ofInt(0, pager.width).apply {
          addUpdateListener(PagerDragListener(pager, dragPosition, 500L))
          addListener(PagerDragEndListener(pager, dragPosition, 500L))
          interpolator = AccelerateDecelerateInterpolator()
          duration = 500L
          start()
        }
      }
    }
    // Starts the first auto-swipe run as soon as the content is set up.
    viewModel.restartAutoSwipe()
  }

  /**
   * Inflates one tour page with no parent and sets its image, so every page is built before the
   * adapter receives the list.
   */
  fun createPageView(@DrawableRes imageResId: Int): View {
    val pageView = View.inflate(this, R.layout.tour_alternate_page_view, null)
    pageView.findViewById<ImageView>(R.id.image)
      .setImageResource(imageResId)
    return pageView
  }

  override fun hasToolbar(): Boolean {
    return false
  }

  class TourAlternateViewModel(application: Application) : AgreementViewModel(application) {
    /**
     * Holds the running carousel timer so that restartAutoSwipe can cancel it.
     */
    var swipeJob: Job? = null

    val tourCompleted: MutableLiveData<Boolean> = MutableLiveData()

    fun restartAutoSwipe() {
      // Cancelling first means only the newest job is kept. Because the job lives in
      // viewModelScope, it also ends when the view model is cleared.
      swipeJob?.cancel()
      swipeJob = viewModelScope.launch(Dispatchers.Main) { startCarouselTimer(this@TourAlternateViewModel) }
    }
  }
}
