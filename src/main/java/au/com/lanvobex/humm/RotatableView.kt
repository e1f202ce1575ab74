package au.com.lanvobex.humm

import android.graphics.Bitmap
import android.view.ViewTreeObserver

/**
 * A view that shows a bitmap and turns it in quarter steps (RotatableImageView; the manual
 * extraction screen's bounds editor).
 */
interface RotatableView {
    fun rotateLeft()

    fun rotateRight()

    fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun getImageRotation(): Int

    fun setImage(bitmap: Bitmap?)

    fun setImageRotation(rotation: Int)
}
