/*
 * Loops the tour pager: once scrolling reaches page index 4, it jumps back to page 0 without
 * animation. Selection and scroll-state events are ignored.
 */
package au.com.lanvobex.humm.screens.landing

import androidx.viewpager.widget.ViewPager
import au.com.lanvobex.humm.screens.shared.views.DynamicHeightViewPager

class PageChangeListener(private val pager: DynamicHeightViewPager) : ViewPager.OnPageChangeListener {

  override fun onPageSelected(position: Int) {}

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    val finalPosition = 4
    if (position == finalPosition) {
      // The fifth page repeats the first image, so this jump looks seamless.
      pager.setCurrentItem(0, false)
    }
  }

  override fun onPageScrollStateChanged(state: Int) {}
}
