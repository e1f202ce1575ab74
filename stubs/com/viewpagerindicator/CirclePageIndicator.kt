// Small working replacement for ViewPagerIndicator's CirclePageIndicator (no jar of it is served): one dot per page, the current one filled.
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var currentPage = 0
    private val radius = 4f * resources.displayMetrics.density
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.GRAY
    }

    fun setViewPager(view: ViewPager) {
        viewPager?.removeOnPageChangeListener(this)
        checkNotNull(view.adapter) { "ViewPager does not have adapter instance." }
        viewPager = view
        view.addOnPageChangeListener(this)
        currentPage = view.currentItem
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        if (count == 0) return
        val spacing = radius * 3
        val startX = (width - spacing * (count - 1)) / 2f
        val y = height / 2f
        for (page in 0 until count) {
            canvas.drawCircle(startX + page * spacing, y, radius, if (page == currentPage) fillPaint else strokePaint)
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    /**
     * Scroll offsets are ignored here, so the filled dot jumps only when a page is selected; in
     * ViewPagerIndicator, unless snap is set, it slides along during the scroll.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
