package au.com.lanvobex.humm

import android.content.res.Resources

import com.shophumm.R

/**
 * Turns a size given to the layout builders into pixels. Negative values are the LayoutParams
 * constants (MATCH_PARENT, WRAP_CONTENT) and pass through; the match_parent and wrap_content
 * dimen ids stand for the same constants; other values from the app's dimen id range are read
 * from resources; anything else is a dp value (an sp value when asSp is true).
 */
object DimensionResolver {
    /** The app's resources, set by the application at start; until then dimen ids resolve to 0. */
    @JvmStatic
    var resources: Resources? = null

    @JvmStatic
    fun toPixels(value: Number, asSp: Boolean): Int {
        val intValue = value.toInt()
        return when {
            intValue < 0 -> intValue
            intValue < 2131165184 -> {
                val metrics = Resources.getSystem().displayMetrics
                val scale = if (asSp) metrics.scaledDensity else metrics.density
                (value.toFloat() * scale).toInt()
            }
            intValue == R.dimen.match_parent -> -1
            intValue == R.dimen.wrap_content -> -2
            else -> resources?.getDimensionPixelSize(intValue) ?: 0
        }
    }
}
