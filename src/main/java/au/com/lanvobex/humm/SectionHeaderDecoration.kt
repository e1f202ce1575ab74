/*
 * Draws an orange band with a white label above each RecyclerView row whose adapter view type is
 * 1. getItemOffsets reserves the band's height above those rows, and onDraw paints the band into
 * that gap, so both must use the same test. Label text comes from a BillsAdapter's row labels. An
 * empty label is used when the adapter is something else or has no label for that row.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.shophumm.R

internal class SectionHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
  private val textBounds = Rect()
  private val separatorPaint: Paint = Paint().apply {
    setupPaint(this, context.getColorCompat(R.color.hummOrange))
  }
  private val textPaint: Paint = Paint().apply {
    setupPaint(this, context.getColorCompat(R.color.white))
    textSize = context.dpToPx(12).toFloat()
    typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    letterSpacing = .03f
  }
  /**
   * A pixel unit passes its value through unchanged, so this is just scaleToPixels(28f) as an
   * integer.
   */
  private val separatorHeight =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_PX,
      scaleToPixels(28f).toFloat(),
      context.resources.displayMetrics
    ).toInt()

  private fun hasSeparatorAt(
    parent: RecyclerView,
    state: RecyclerView.State,
    position: Int
  ): Boolean {
    // Positions at or past the state's item count never get a band, even if the adapter still
    // reports a type for them.
    return position < state.itemCount &&
        parent.getAdapter()?.getItemViewType(position) == 1
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
    // Without a band, the offset is cleared so recycled rows do not keep an earlier top gap.
    if (hasSeparatorAt(parent, state, position)) outRect.set(0, separatorHeight, 0, 0)
    else outRect.setEmpty()
  }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    for (index in 0 until parent.childCount) {
      val child = parent.getChildAt(index)
      val position = (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
      if (hasSeparatorAt(parent, state, position)) {
        canvas.drawRect(
          child.left.toFloat(),
          child.top - separatorHeight.toFloat(),
          child.right.toFloat(),
          child.top.toFloat(),
          separatorPaint
        )
        val label = (parent.adapter as? BillsAdapter)?.rowLabels?.get(position) ?: ""
        val x = child.left.toFloat() + scaleToPixels(16f)
        // y is the vertical middle of the band, which ends at the child's top edge.
        val y = child.top - separatorHeight.toFloat() / 2
        // Centre the label vertically inside the separator
        textPaint.getTextBounds(label, 0, label.length, textBounds)
        // exactCenterY is negative for text that sits above the baseline, so subtracting it moves
        // the baseline down until the text's middle lands on y.
        canvas.drawText(label, x, y - textBounds.exactCenterY(), textPaint)
      }
    }
  }
}
