// Stand-in for Fotoapparat's FocusView (tap-to-focus overlay of the camera preview; a device, and Fotoapparat is not served here): a plain FrameLayout.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FocusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
