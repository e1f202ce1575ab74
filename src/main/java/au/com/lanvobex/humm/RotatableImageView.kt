/*
 * An image view that rotates in 90-degree steps and scales so the rotated image still fits its
 * container. The container comes from the inflated parent or from setContainer, and it must be set
 * and laid out before setImage or any rotation, because both read its size. setImage pre-scales
 * the bitmap to the container. Each rotation then recomputes the scale and mirrors the angle onto
 * an optional drag preview.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import kotlin.math.min

internal class RotatableImageView(context: Context) : ImageView(context), RotatableView {
  private var container: ViewGroup? = null
  private var imageWidth: Int = 0
  private var imageHeight: Int = 0
  private var rotation: Int = 0
  private var previewView: DragPreview? = null

  init {
    adjustViewBounds = true
    setWillNotDraw(false)
  }

  override fun rotateLeft() {
    rotation -= 90
    updateTransform(true)
  }

  override fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.addOnGlobalLayoutListener(listener)
  }

  override fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
  }

  override fun rotateRight() {
    rotation += 90
    updateTransform(true)
  }

  private fun updateTransform(animate: Boolean) {
    // Scaling only applies at 90 or 270 degrees. Portrait example: container width 1080 and view
    // height 1500 give 1080/1500 = 0.72. Landscape example: container 1080x1920 and view 1080x600
    // give min(1920/1080, 1080/600) = min(1.78, 1.8) = 1.78.
    val scaleFactor = if( kotlin.math.abs(rotation) % 180 == 90) {
      if(imageWidth < imageHeight) {
        val containerWidth = container!!.width
        if(containerWidth < height) containerWidth.toFloat() / height else 1f
      } else {
        val screenRatio = container!!.height.toFloat() / width
        val imageRatio = container!!.width.toFloat() / height
        if(screenRatio > 1 && imageRatio > 1) min(screenRatio, imageRatio)
        else 1f
      }
    } else 1f
    previewView?.rotation = rotation.toFloat()
    if (animate) {
      animate().rotation(rotation.toFloat())
        .scaleX(scaleFactor).scaleY(scaleFactor)
    } else {
      setRotation(rotation.toFloat())
      scaleX = scaleFactor
      scaleY = scaleFactor
    }
  }

  /**
   * Left rotations make this negative: one rotateLeft from 0 returns -90, not 270.
   */
  override fun getImageRotation(): Int = rotation % 360

  override fun onFinishInflate() {
    super.onFinishInflate()
    if (parent is ViewGroup) container = parent as ViewGroup
  }

  fun setContainer(container: ViewGroup) {
    this.container = container
  }

  override fun setImage(bitmap: Bitmap?) {
    if (bitmap != null) {
      imageWidth = bitmap.width
      imageHeight = bitmap.height
      val containerWidth = container!!.width.toFloat()
      val containerHeight = container!!.height.toFloat()
      // Fits the bitmap into the container, also upscaling images smaller than it
      val shrinkRatio =
        if(imageWidth > imageHeight) min(containerWidth / imageHeight, containerHeight / imageWidth)
        else min(containerWidth / imageWidth, containerHeight / imageHeight)
      // For a 4000x3000 bitmap in a 1080x1920 container the ratio is min(1080/3000, 1920/4000) =
      // 0.36, giving 1440x1080. A 3000x4000 bitmap uses the same ratio and gives 1080x1440.
      setImageBitmap(
        Bitmap.createScaledBitmap(
          bitmap, (imageWidth * shrinkRatio).toInt(),
          (imageHeight * shrinkRatio).toInt(), true
        )
      )
    }
  }

  override fun setImageRotation(rotation: Int) {
    this.rotation = rotation
    updateTransform(false)
  }

  fun setPreviewView(preview: DragPreview) {
    this.previewView = preview
    preview.scaleX = 2f
    preview.scaleY = 2f
  }
}
