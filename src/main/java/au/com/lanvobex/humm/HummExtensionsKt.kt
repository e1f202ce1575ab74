/*
 * Collects top-level helpers that an Android app shares: theme, color and dimension lookups, view
 * and layout-param builders, card-number formatting, string lookups with per-id fallbacks, legacy
 * android.hardware.Camera startup and shutdown, a liveness upload, and thin wrappers over Kotlin
 * coroutine, sequence and collection machinery. Camera start runs as a fixed sequence.
 * selectCamera picks a device by lens position, and the matching hardware id is opened.
 * getCapabilities fills that device's capabilities, and prepareCamera blocks on a configuration
 * task through runBlockingTask before the preview is sized and started. closeCamera undoes these
 * steps and resets the selected-device deferred so a later start can complete it again. The
 * file-level suppression lets the coroutine helpers call internal members of kotlinx.coroutines
 * and the standard library. cachedTypedValue is the one shared mutable value, and every
 * resolveThemeColor call reuses it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND")
@file:JvmName("HummExtensionsKt")

package au.com.lanvobex.humm

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.renvovo.idscan.bento.enterprice.ResponseUpload
import com.wellenix.idfb.liveness.models.AggregatedResult
import com.wellenix.idfb.liveness.models.Result as LivenessResult
import com.wellenix.mjcs.ui.AlertView
import com.shophumm.R

import io.card.payment.CardType

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.LockSupport

import kotlin.collections.optimizeReadOnlyList
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.internal.IMPLEMENTATIONS
import kotlin.jvm.internal.ArrayIterator
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.sequences.ConstrainedOnceSequence
import kotlin.sequences.FilteringSequence
import kotlin.sequences.TransformingSequence

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DispatchedContinuation
import kotlinx.coroutines.DispatchedTask as CoroutineDispatchedTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.resumeCancellableWith
import kotlinx.coroutines.unboxState

/**
 * Created by resolveThemeColor on first use and then reused by every later lookup, so each call
 * overwrites whatever the previous one resolved into it.
 */
var cachedTypedValue: TypedValue? = null

/**
 * Thin wrapper over ContextCompat.getColor; an unknown id throws Resources.NotFoundException
 * instead of returning a default.
 */
@ColorInt
fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

/**
 * Converts dp to pixels with the display density and rounds by adding 0.5 before truncating; e.g.
 * 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
 */
fun Context.dpToPx(dp: Int): Int {
    val metrics = resources.displayMetrics
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics) + 0.5f).toInt()
}

/**
 * Returns defaultColor in several cases: the theme is missing, the attribute does not resolve, its
 * type is neither an inline integer nor a string, or any step throws. Otherwise it returns the
 * resolved color.
 */
@ColorInt
fun Context.resolveThemeColor(@AttrRes attrId: Int, @ColorInt defaultColor: Int): Int {
    if (cachedTypedValue == null) {
        cachedTypedValue = TypedValue()
    }
    try {
        val theme = this.theme
        if (theme != null && theme.resolveAttribute(attrId, cachedTypedValue, true)) {
            val typedValue = cachedTypedValue!!
            // Inline color and integer values fall in TYPE_FIRST_INT..TYPE_LAST_INT and carry the
            // ARGB value directly in data, so no resource lookup is needed.
            if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) {
                return typedValue.data
            } else if (typedValue.type == TypedValue.TYPE_STRING) {
                return resources.getColor(cachedTypedValue!!.resourceId)
            }
        }
    } catch (exception: Exception) {
        // do nothing, return default value
    }
    return defaultColor
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Uses GONE rather than INVISIBLE so a hidden view also gives up its space in layout.
 */
fun View.setVisibleOrGone(shouldBeVisible: Boolean) {
    this.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
}

/**
 * Adapts a no-argument lambda to a click listener; setting it replaces any listener set earlier on
 * the view.
 */
fun View.setOnClick(onClick: () -> Unit) {
    setOnClickListener {
        onClick.invoke()
    }
}

fun TextView.setTextRes(@StringRes textRes: Int) {
    // Id 0 means no text and clears the view, because passing 0 to setText would throw
    // Resources.NotFoundException.
    if (textRes == 0) {
        text = ""
    } else {
        this.setText(textRes)
    }
}

fun TextView.setColorRes(@ColorRes colorRes: Int) {
    // Id 0 yields color value 0, which is fully transparent, instead of looking up a resource.
    val colorInt =
        if (colorRes == 0) 0 else
            ContextCompat.getColor(context, colorRes)
    setTextColor(colorInt)
}

fun TextView.setTextAppearanceRes(@StyleRes styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
}

fun TextView.setFontRes(@FontRes fontRes: Int) {
    // ResourcesCompat.getFont loads the font synchronously on the calling thread.
    setTypeface(ResourcesCompat.getFont(context, fontRes))
}

fun TextView.setTextSizeValue(size: Float) {
    // The size is read as dp rather than the sp that setTextSize(float) uses, so it does not
    // follow the user's font-scale setting.
    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

fun TextView.addTextChangeListener(listener: (String) -> Unit) {
    // Each call adds another TextChangeWatcher without removing earlier ones, so calling it twice
    // on the same view fires both callbacks.
    this.addTextChangedListener(TextChangeAdapter(listener))
}

/**
 * Mutates and returns the same Paint instance so it can be used inline in field initializers.
 */
fun setupPaint(paint: Paint, @ColorInt color: Int): Paint =
    paint.apply {
        isAntiAlias = true
        isDither = true
        setColor(color)
    }

/**
 * Splits a card number into groups: 16 digit numbers in groups of 4,
 * 15 digit numbers as 4-6-5. Other lengths are returned unchanged.
 */
fun String.formatCardNumber(
        filterDigits: Boolean,
        cardType: CardType?
): String {
    // With filterDigits the input is first reduced to digits, so a number that already holds
    // spaces or dashes can be regrouped.
    val numbers = if (filterDigits) cardWithoutSpace() else this
    // An explicit cardType decides the expected length; with null, the type is detected from the
    // digits themselves.
    val numberOfDigit = (cardType ?: CardType.fromCardNumber(numbers)).numberLength()
    // The digit count must match exactly; e.g. 15 digits for a type expecting 16 skip both
    // branches and the receiver comes back unchanged.
    if (numbers.length == numberOfDigit) {
        if (numberOfDigit == 16) {
            val buffer = StringBuilder()
            for (i in 0 until 16) {
                // Inserts a space before every index divisible by 4 except 0, so 4111111111111111
                // becomes 4111 1111 1111 1111.
                if (i != 0 && i % 4 == 0) {
                    buffer.append(' ')
                }
                buffer.append(numbers[i])
            }
            return buffer.toString()
        }
        if (numberOfDigit == 15) {
            val buffer = StringBuilder()
            for (i in 0 until 15) {
                // Spaces before index 4 and index 10 give groups of 4, 6 and 5, so 378282246310005
                // becomes 3782 822463 10005.
                if (i == 4 || i == 10) {
                    buffer.append(' ')
                }
                buffer.append(numbers[i])
            }
            return buffer.toString()
        }
    }
    // Returns the receiver, not the filtered digits, so an input that cannot be grouped keeps its
    // original separators.
    return this
}

/**
 * Keeps every character for which Character.isDigit is true, which includes non-ASCII digits, and
 * drops spaces, dashes and all other separators.
 */
fun String.cardWithoutSpace(): String {
    val buffer = StringBuilder()
    for (c in this.toCharArray()) {
        if (Character.isDigit(c)) {
            buffer.append(c)
        }
    }
    return buffer.toString()
}

/**
 * Uses the manifest application theme when asked for and one is set, since a theme id of 0 means
 * none; otherwise it falls back to the platform Holo Light theme. To take effect it must run
 * before the activity inflates its views.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
fun Activity.applyTheme(useApplicationTheme: Boolean) {
    if (useApplicationTheme && applicationInfo.theme != 0) {
        setTheme(applicationInfo.theme)
    } else {
        setTheme(android.R.style.Theme_Holo_Light)
    }
}

/**
 * Returns the same params object so size and rule calls can be chained when building a layout.
 */
fun <T : ViewGroup.LayoutParams> T.setSize(width: Number, height: Number): T {
    applySize(this, width, height)
    return this
}

fun <T : ViewGroup.LayoutParams> T.setWrapContentSize(): T {
    applySize(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return this
}

fun <T : ViewGroup.LayoutParams> T.setMatchParentWidthHeight(): T {
    // Only the width matches the parent; the height wraps its content.
    applySize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return this
}

/**
 * The width is always set to MATCH_PARENT; only the height comes from the caller.
 */
fun <T : ViewGroup.LayoutParams> T.setLayoutHeight(height: Number): T {
    applySize(this, ViewGroup.LayoutParams.MATCH_PARENT, height)
    return this
}

/**
 * Both dimensions go through DimensionResolver.toPixels with the same false flag, so width and
 * height follow one conversion rule.
 */
fun applySize(params: ViewGroup.LayoutParams, width: Number, height: Number) {
    val resolver = DimensionResolver
    params.width = resolver.toPixels(width, false)
    params.height = resolver.toPixels(height, false)
}

// Values below the app's dimen resource ids are plain dp values, larger ones are dimen resources.
fun <T : ViewGroup.MarginLayoutParams> T.setTopMargin(top: Number): T {
    val value = top.toInt()
    topMargin = when {
        // Anything below the threshold, including zero and negatives, is scaled by screen density
        // as a dp value; e.g. 8 at density 3.0 becomes a 24 px margin.
        value < 2131165184 -> scaleToPixels(top)
        // The two sentinel dimen ids become -1 and -2, the LayoutParams MATCH_PARENT and
        // WRAP_CONTENT values. Any other id is read with getDimensionPixelSize, and the margin
        // falls back to 0 while DimensionResolver has no resources.
        value == R.dimen.match_parent -> -1
        value == R.dimen.wrap_content -> -2
        else -> DimensionResolver.resources?.getDimensionPixelSize(value) ?: 0
    }
    return this
}

/**
 * Same conversion rules as setTopMargin, applied to bottomMargin.
 */
fun <T : ViewGroup.MarginLayoutParams> T.setBottomMargin(bottom: Number): T {
    val value = bottom.toInt()
    bottomMargin = when {
        value < 2131165184 -> scaleToPixels(bottom)
        value == R.dimen.match_parent -> -1
        value == R.dimen.wrap_content -> -2
        else -> DimensionResolver.resources?.getDimensionPixelSize(value) ?: 0
    }
    return this
}

/**
 * Same conversion rules as setTopMargin. marginStart follows layout direction, so in right-to-left
 * layouts this margin lands on the right side.
 */
fun <T : ViewGroup.MarginLayoutParams> T.setStartMargin(start: Number): T {
    val value = start.toInt()
    marginStart = when {
        value < 2131165184 -> scaleToPixels(start)
        value == R.dimen.match_parent -> -1
        value == R.dimen.wrap_content -> -2
        else -> DimensionResolver.resources?.getDimensionPixelSize(value) ?: 0
    }
    return this
}

/**
 * Same conversion rules as setTopMargin. marginEnd follows layout direction, so in right-to-left
 * layouts this margin lands on the left side.
 */
fun <T : ViewGroup.MarginLayoutParams> T.setEndMargin(end: Number): T {
    val value = end.toInt()
    marginEnd = when {
        value < 2131165184 -> scaleToPixels(end)
        value == R.dimen.match_parent -> -1
        value == R.dimen.wrap_content -> -2
        else -> DimensionResolver.resources?.getDimensionPixelSize(value) ?: 0
    }
    return this
}

fun <T : RelativeLayout.LayoutParams> T.alignBottomTo(sibling: View): T {
    // RelativeLayout rules refer to views by id, so the sibling gets a generated id if it has
    // none; the rule only resolves when both views share the same RelativeLayout parent.
    addRule(RelativeLayout.ALIGN_BOTTOM, sibling.ensureViewId())
    return this
}

fun <T : RelativeLayout.LayoutParams>  T.placeBelow(sibling: View): T {
    // Uses the same id handling as alignBottomTo; this rule places the view directly under the
    // sibling.
    addRule(RelativeLayout.BELOW, sibling.ensureViewId())
    return this
}

fun <T : RelativeLayout.LayoutParams> T.placeStartOf(sibling: View): T {
    // START_OF follows layout direction: the view sits left of the sibling in left-to-right
    // layouts and right of it in right-to-left ones.
    addRule(RelativeLayout.START_OF, sibling.ensureViewId())
    return this
}

/**
 * Generates an id only when the view has none, so an id from XML or from an earlier call is kept
 * and repeated calls return the same value.
 */
fun View.ensureViewId(): Int {
    if (this.id == View.NO_ID) {
        this.id = View.generateViewId()
    }
    return this.id
}

/**
 * Null and 0 both give 0. Other values are multiplied by ScreenMetrics.density and truncated
 * toward zero; e.g. 10.5 at density 2.0 gives 21, and 3 at density 1.5 gives 4 (4.5 truncated).
 */
fun scaleToPixels(size: Number?): Int {
    val dimen = size?.toFloat() ?: 0f
    return when (dimen) {
        0f -> 0
        else -> (dimen * ScreenMetrics.density).toInt()
    }
}

/**
 * Returns this typed as kClass, or null when it is null or the cast fails.
 */
fun <T : Any> Any?.castOrNull(kClass: KClass<T>): T? {
    if (this == null) {
        return null
    }
    var result: T? = null
    // The value passes the class check when either class is assignable from the other. Class.cast
    // then decides, and if it throws, the failure is logged under the APP tag and null is
    // returned.
    if (kClass.toJavaClass().isAssignableFrom(this.javaClass) || this.javaClass.isAssignableFrom(kClass.toJavaClass())) {
        try {
            result = kClass.toJavaClass().cast(this)
        } catch (e: Exception) {
            Log.e("APP", "Failed to cast " + this + " to " + kClass.toJavaClass().simpleName)
        }
    }
    return result
}

/**
 * Uses the Java simple name, which carries no package prefix.
 */
fun Any.getSimpleClassName(): String = javaClass.simpleName

fun Resources.getStringWithFallback(@StringRes resId: Int): String {
    // Each listed id is first read with getString, and only on Resources.NotFoundException is the
    // id named in its catch block read instead. Ids not listed go straight to getString, so a
    // missing one throws to the caller.
    return when (resId) {
        R.string.MJCS_no_rectangle ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_no_rectangle)
            }
        R.string.MJCS_action_processing ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_processing)
            }
        R.string.MJCS_journey_action_front ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_journey_action_front)
            }
        R.string.MJCS_journey_action_back ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_journey_action_back)
            }
        R.string.MJCS_journey_action_selfie ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_journey_action_selfie)
            }
        R.string.MJCS_journey_action_poa ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_journey_action_poa)
            }
        R.string.MJCS_journey_action_rescan ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_journey_action_rescan)
            }
        R.string.MJCS_progress_upload_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_upload_title)
            }
        R.string.MJCS_progress_upload_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_upload_message)
            }
        R.string.MJCS_progress_server_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_server_title)
            }
        R.string.MJCS_progress_server_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_server_message)
            }
        R.string.MJCS_progress_config_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_config_title)
            }
        R.string.MJCS_progress_config_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_config_message)
            }
        R.string.MJCS_progress_processing_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_processing_title)
            }
        R.string.MJCS_progress_processing_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_processing_message)
            }
        R.string.MJCS_progress_initialising_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_initialising_title)
            }
        R.string.MJCS_progress_initialising_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_initialising_message)
            }
        R.string.MJCS_progress_camera_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_camera_title)
            }
        R.string.MJCS_progress_camera_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_camera_message)
            }
        R.string.MJCS_progress_unreachable_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_unreachable_title)
            }
        R.string.MJCS_progress_timeout_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_timeout_title)
            }
        R.string.MJCS_progress_action_retry ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_action_retry)
            }
        R.string.MJCS_progress_action_cancel ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_progress_action_cancel)
            }
        R.string.MJCS_scanning_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_scanning_message)
            }
        R.string.MJCS_action_liveness_front ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_front)
            }
        R.string.MJCS_action_liveness_up ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_up)
            }
        R.string.MJCS_action_liveness_left ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_down)
            }
        R.string.MJCS_action_liveness_down ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_left)
            }
        R.string.MJCS_action_liveness_right ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_right)
            }
        R.string.MJCS_action_liveness_smile ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_smile)
            }
        R.string.MJCS_action_liveness_frown ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_frown)
            }
        R.string.MJCS_action_liveness_none ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_none)
            }
        R.string.MJCS_action_liveness_title ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_title)
            }
        R.string.MJCS_action_liveness_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_message)
            }
        R.string.MJCS_action_liveness_calibrate_up ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_calibrate_up)
            }
        R.string.MJCS_action_liveness_calibrate_down ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_calibrate_down)
            }
        R.string.MJCS_action_liveness_calibrate_left ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_calibrate_left)
            }
        R.string.MJCS_action_liveness_calibrate_right ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_calibrate_right)
            }
        R.string.MJCS_action_liveness_calibrate_proceed ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_action_liveness_calibrate_proceed)
            }
        R.string.MJCS_accessibility_animation ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_accessibility_animation)
            }
        R.string.MJCS_error_exit_journey ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_error_exit_journey)
            }
        R.string.MJCS_extraction_finish ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_extraction_finish)
            }
        R.string.MJCS_extraction_confirm_finish ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_extraction_confirm_finish)
            }
        R.string.MJCS_extraction_loading_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_extraction_loading_message)
            }
        R.string.MJCS_extraction_processing_message ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_extraction_processing_message)
            }
        R.string.MJCS_glare_detected ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_glare_detected)
            }
        R.string.MJCS_blur_detected ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_blur_detected)
            }
        R.string.MJCS_low_resolution_detected ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_low_resolution_detected)
            }
        R.string.MJCS_content_description ->
            try {
                getString(resId)
            } catch (e: Resources.NotFoundException) {
                getString(R.string.MJCS_content_description)
            }
        else -> getString(resId)
    }
}

fun Context.getStringValue(@StringRes resId: Int): String {
    // Routes Context callers through getStringWithFallback so they get the same per-id fallback
    // handling as Resources callers.
    return resources.getStringWithFallback(resId)
}

fun Fragment.getStringValue(@StringRes resId: Int): String {
    // Reads the fragment's resources, which requires the fragment to be attached to a context; a
    // detached fragment throws IllegalStateException.
    return resources.getStringWithFallback(resId)
}

/**
 * Returns a fixed-size list view backed by the array: writes to the array show through, and the
 * list cannot grow or shrink.
 */
fun <T> Array<out T>.asFixedList(): List<T> = asList()

/**
 * Returns an immutable one-element list, so add or set on it throws UnsupportedOperationException.
 */
fun <T> T.singletonList(): List<T> = Collections.singletonList(this)

/**
 * Returns an immutable single-entry map built from the pair's first and second values.
 */
fun <K, V> Pair<K, V>.toMap(): Map<K, V> = Collections.singletonMap(first, second)

fun runOnUIThread(action: () -> Unit) = ExecutorHolder.MAIN_THREAD_EXECUTOR.execute(action)

/**
 * Builds a selector over supported flash modes in the same shape as the focus and lens selectors
 * below.
 */
fun flashOff(): (Iterable<Flash>) -> Flash? = SingleValueSelector(Flash.Off)

/**
 * Clamps into -1000..1000, the coordinate range of Camera.Area focus and metering points, then
 * truncates; e.g. 1234.7 gives 1000 and -12.9 gives -12.
 */
fun clampToPointRange(value: Float): Int = Math.max(-1000.0f, Math.min(value, 1000.0f)).toInt()

/**
 * Folds each element of context into this one with ContextCombiner; an empty context skips the
 * fold and returns this.
 */
fun CoroutineContext.plusContext(context: CoroutineContext): CoroutineContext =
    if (context !== EmptyCoroutineContext) context.fold(this, ContextCombiner) else this

/**
 * Exact equality wins first, and without ignoreCase nothing else is tried. With ignoreCase, both
 * the upper-case and the lower-case mappings are compared, because some character pairs agree in
 * only one of them.
 */
fun Char.charEquals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    if (Character.toUpperCase(this) == Character.toUpperCase(other)) {
        return true
    }
    return Character.toLowerCase(this) == Character.toLowerCase(other)
}

/**
 * Turns a stored coroutine state back into a Result: CompletedExceptionally becomes a failure
 * carrying its cause, and anything else is cast to T without a check.
 */
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> =
    if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state as T)

/**
 * Maps each code through converter and drops null results, so codes the converter does not know
 * are left out. Duplicates collapse in the returned set, which iterates in first-seen order.
 */
fun <Parameter, Code> convertParameters(codes: List<Code>, converter: (Code) -> Parameter?): Set<Parameter> {
    val parameters = ArrayList<Parameter>()
    for (code in codes) {
        val parameter = converter(code)
        if (parameter != null) {
            parameters.add(parameter)
        }
    }
    return parameters.toSet()
}

/**
 * Takes the task's state once and resumes delegate with a success or failure Result according to
 * mode: 0 resumes directly, 1 takes the cancellable path (see isCancellableMode), and 2 resumes
 * the wrapped continuation of a DispatchedContinuation in place. Any other mode throws
 * IllegalStateException.
 */
fun <T> resumeTask(task: CoroutineDispatchedTask<T>, delegate: Continuation<T>, mode: Int) {
    val state = task.takeState()
    val exception = (state as? CompletedExceptionally)?.cause
    val result: Result<T> =
        if (exception != null) Result.failure(exception) else Result.success(task.getSuccessfulResult<T>(state))
    when (mode) {
        0 -> delegate.resumeWith(result)
        1 -> delegate.resumeCancellableWith(result)
        2 -> {
            // Mode 2 requires delegate to be a DispatchedContinuation; any other continuation type
            // fails this cast with ClassCastException.
            val dispatched = delegate as DispatchedContinuation<T>
            val context = dispatched.context
            // Installs the context's thread-context elements for the duration of the resume, and
            // the finally block restores the previous values even if resumeWith throws.
            val oldValue = updateThreadContext(context, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        else -> throw IllegalStateException("Invalid mode $mode".toString())
    }
}

/**
 * The sequence is lazy: the predicate runs only as elements are pulled, and passing true means
 * matching elements are kept.
 */
fun <T> Sequence<T>.filtered(predicate: (T) -> Boolean): Sequence<T> = FilteringSequence(this, true, predicate)

/**
 * Saturates instead of overflowing: values beyond the Int range clamp to its ends and NaN throws.
 * Everything else rounds half up with Math.round, so 2.5 gives 3 and -2.5 gives -2.
 */
fun roundToIntValue(value: Double): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return if (value > Int.MAX_VALUE) Int.MAX_VALUE
    else if (value < Int.MIN_VALUE) Int.MIN_VALUE
    else Math.round(value).toInt()
}

fun <T> filteredSelector(selector: (Iterable<T>) -> T?, predicate: (T) -> Boolean): (Iterable<T>) -> T? =
    FilteredSelector(selector, predicate)

/**
 * Runs block on the calling thread's event loop and blocks until it completes, then returns its
 * value or rethrows its failure. The loop processes queued events and stops once the coroutine is
 * complete; otherwise it parks for the time the event loop reports. Interrupting the calling
 * thread cancels the coroutine and throws InterruptedException.
 */
@Throws(InterruptedException::class)
fun <T> runBlockingTask(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val currentThread = Thread.currentThread()
    context[ContinuationInterceptor]
    val eventLoop = ThreadLocalEventLoop.eventLoop
    val combined = context + eventLoop
    // Dispatchers.Default is added only when the combined context has no interceptor and is not
    // already Dispatchers.Default itself.
    val newContext =
        if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null) combined + Dispatchers.Default
        else combined
    val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    // The use count keeps the event loop active while this call drives it, and the finally block
    // decrements it even when the loop exits through an interrupt.
    coroutine.eventLoop?.incrementUseCount()
    try {
        while (true) {
            if (Thread.interrupted()) {
                val interrupted = InterruptedException()
                coroutine.cancelCoroutine(interrupted)
                throw interrupted
            }
            // With no event loop the wait is Long.MAX_VALUE, so the thread stays parked until it
            // is unparked or interrupted.
            val parkNanos = coroutine.eventLoop?.processNextEvent() ?: Long.MAX_VALUE
            if (coroutine.isCompleted) {
                break
            }
            LockSupport.parkNanos(coroutine, parkNanos)
        }
    } finally {
        coroutine.eventLoop?.decrementUseCount()
    }
    // unboxState strips the internal wrapper around incomplete-state values before the state is
    // checked for failure and cast to T.
    val state = coroutine.state.unboxState()
    (state as? CompletedExceptionally)?.let { throw it.cause }
    return state as T
}

fun <Input, Output> firstAvailable(vararg functions: (Input) -> Output?): (Input) -> Output? =
    FirstAvailableSelector(functions)

/**
 * Collects the lens position of every camera, lets the selector choose one from that set, then
 * returns the first camera whose position matches. Duplicate positions collapse in the set, so
 * with two back cameras the first one listed wins; a null choice or no match gives null.
 */
fun selectCamera(
        availableCameras: List<CameraDevice>,
        lensPositionSelector: (Iterable<LensPosition>) -> LensPosition?
): CameraDevice? {
    // The argument is always a List, so sizeOrDefault returns its real size, and 10 is never used
    // here.
    val positions = ArrayList<LensPosition>(availableCameras.sizeOrDefault(10))
    for (camera in availableCameras) {
        positions.add(camera.characteristics.lensPosition)
    }
    val desiredPosition = lensPositionSelector(positions.toSet())
    for (camera in availableCameras) {
        if (camera.characteristics.lensPosition == desiredPosition) {
            return camera
        }
    }
    return null
}

fun fixedFocus(): (Iterable<FocusMode>) -> FocusMode? = SingleValueSelector(FocusMode.Fixed)

/**
 * The selector is asked for a value within range. A null answer throws NothingSelectedException
 * and an out-of-range answer throws UnsupportedValueException, so a returned quality always lies
 * inside range; e.g. 105 for 0..100 throws.
 */
fun selectJpegQuality(selector: (IntRange) -> Int?, range: IntRange): Int {
    val quality = selector(range) ?: throw NothingSelectedException("Jpeg quality", range)
    if (!range.contains(quality)) {
        throw UnsupportedValueException(quality, Int::class.javaObjectType, range)
    }
    return quality
}

fun front(): (Iterable<LensPosition>) -> LensPosition? = SingleValueSelector(LensPosition.Front)

/**
 * Reads the camera's Camera.Parameters once through SupportedParameters, then converts each
 * supported list into sets of the app's own types. Codes that a converter maps to null are left
 * out of the capabilities.
 */
fun getCapabilities(camera: Camera): Capabilities {
    val supportedParameters = SupportedParameters(camera.parameters)
    return Capabilities(
            supportedParameters.zoom,
            convertParameters(supportedParameters.flashModes, FlashModeConverter),
            convertParameters(supportedParameters.focusModes, FocusModeConverter),
            supportedParameters.smoothZoomSupported,
            supportedParameters.maxNumFocusAreas,
            supportedParameters.maxNumMeteringAreas,
            supportedParameters.jpegQualityRange,
            supportedParameters.exposureCompensationRange,
            convertParameters(supportedParameters.supportedPreviewFpsRanges, FpsRangeConverter),
            convertParameters(supportedParameters.supportedAutoBandingModes, AntiBandingModeParser.INSTANCE as (String) -> AntiBandingMode?),
            toResolutions(supportedParameters.pictureResolutions),
            toResolutions(supportedParameters.previewResolutions),
            supportedParameters.sensorSensitivities.toSet()
    )
}

/**
 * Queries CameraInfo for a hardware id and maps facing 0, 1 and 2 to back, front and external
 * lenses; any other facing throws. The last constructor argument is true only for a front lens.
 */
fun getCharacteristics(cameraId: Int): CameraCharacteristics {
    val info = Camera.CameraInfo()
    Camera.getCameraInfo(cameraId, info)
    val lensPosition = when (val facing = info.facing) {
        0 -> LensPosition.Back
        1 -> LensPosition.Front
        2 -> LensPosition.External
        else -> throw IllegalArgumentException("Lens position $facing is not supported.")
    }
    // info.orientation passes through toOrientation, which accepts only 0, 90, 180, 270 and 360
    // and throws for any other angle.
    return CameraCharacteristics(cameraId, lensPosition, toOrientation(info.orientation), lensPosition == LensPosition.Front)
}

/**
 * Returns the identity hash in hex, which ignores any overridden hashCode; toDebugString uses it
 * to tag continuations.
 */
fun getHexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))

/**
 * Focuses the view and asks the input method manager to show the keyboard. When the context is an
 * Activity, it also adjusts that window's soft-input mode. For a non-empty EditText, it then moves
 * the cursor to the end or selects all of the text.
 */
fun View.showKeyboard(selectAll: Boolean = false) {
    requestFocus()
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    // castOrNull gives null for a wrapped context that is not itself an Activity, in which case
    // the window mode is left unchanged.
    val activity = context.castOrNull(Activity::class)
    if (activity != null) {
        val window = activity.window
        // Keeps only the bits of the current mode selected by 0xf0 and sets the low bits to 4.
        window.setSoftInputMode(window.attributes.softInputMode and 0xf0 or 4)
    }
    val editText = this as? EditText
    // An empty EditText is skipped, since there is nothing to select or move past.
    if (editText != null && editText.text.isNotEmpty()) {
        if (selectAll) {
            editText.setSelection(0, editText.text.length)
        } else {
            editText.setSelection(editText.text.length)
        }
    }
}

/**
 * Reads the Java class behind a KClass through the standard library's container; a
 * primitive-backed KClass such as Int::class yields the primitive class int.
 */
fun <T : Any> KClass<T>.toJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Maps primitive Java classes to their boxed wrappers by name, e.g. int to java.lang.Integer, so
 * the result works with isInstance or cast on boxed values. Non-primitive classes come back
 * unchanged.
 */
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val javaClass = (this as ClassBasedDeclarationContainer).jClass
    if (!javaClass.isPrimitive) {
        return javaClass as Class<T>
    }
    return when (javaClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> javaClass
    } as Class<T>
}

/**
 * Targets a 4:3 ratio, 1.3333334, and leaves the tolerance checks and filtering to aspectRatio.
 */
fun standardRatio(selector: (Iterable<Resolution>) -> Resolution?, tolerance: Double = 0.0): (Iterable<Resolution>) -> Resolution? =
    aspectRatio(1.3333334f, selector, tolerance)

fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>

/**
 * Runs the whole camera start sequence and is undone by closeCamera. The selected-device deferred
 * is completed here before getSelectedCamera is called: with the chosen device, or exceptionally
 * with UnsupportedLensException.
 */
fun startCamera(device: Device, configuration: CameraConfiguration) {
    device.logger.recordMethod()
    val selectedCamera = selectCamera(device.cameras, device.lensPositionSelector)
    if (selectedCamera != null) {
        device.selectedCameraDevice.complete(selectedCamera)
    } else {
        device.selectedCameraDevice.completeExceptionally(UnsupportedLensException())
    }
    val cameraDevice = device.getSelectedCamera()
    cameraDevice.logger.recordMethod()
    val lensPosition = cameraDevice.characteristics.lensPosition
    // The hardware id to open is found by scanning ids 0 until getNumberOfCameras for the first
    // one whose facing maps to the chosen lens position.
    var cameraId: Int? = null
    for (id in 0 until Camera.getNumberOfCameras()) {
        if (lensPosition == getCharacteristics(id).lensPosition) {
            cameraId = id
            break
        }
    }
    if (cameraId == null) {
        throw CameraException("Device has no camera for the desired lens position(s).")
    }
    // Camera.open reports failures such as a camera already in use as RuntimeException, which is
    // rewrapped as CameraException. The capabilities and controller are set only after a
    // successful open.
    try {
        val camera = Camera.open(cameraId)
        cameraDevice.camera = camera
        cameraDevice.capabilities.complete(getCapabilities(camera))
        cameraDevice.cameraController = CameraController(cameraDevice.camera)
    } catch (e: RuntimeException) {
        throw CameraException("Failed to open camera with lens position: $lensPosition and id: $cameraId", e)
    }
    // Configuration runs synchronously on this thread through runBlockingTask, before the
    // configured parameters are applied and the preview is sized.
    prepareCamera(device, cameraDevice)
    cameraDevice.updateParameters(configuration.cameraParameters)
    cameraDevice.logger.recordMethod()
    val camera = cameraDevice.camera
    val orientation = cameraDevice.previewOrientation
    val previewSize = camera.parameters.previewSize
    val width = previewSize.width
    val height = previewSize.height
    // In a vertical orientation width and height are swapped, e.g. a 1920x1080 preview becomes
    // 1080x1920, so the renderer gets the size as it appears on screen.
    val resolution = when (orientation) {
        is Orientation.Horizontal -> Resolution(width, height)
        is Orientation.Vertical -> Resolution(height, width)
    }
    cameraDevice.logger.log("Preview resolution is: $resolution")
    val renderer = device.cameraRenderer
    renderer.setScaleType(device.scaleType)
    renderer.setPreviewResolution(resolution)
    device.focusPointSelector?.setFocalPointListener(FocalPointHandler(device))
    // An IOException from attaching the surface or starting the preview is only logged, so
    // startCamera returns normally with no preview running.
    try {
        cameraDevice.setDisplaySurface(device.cameraRenderer.getPreview())
        cameraDevice.startPreview()
    } catch (e: IOException) {
        device.logger.log("Can't start preview because of the exception: $e")
    }
}

/**
 * Interpolates each ARGB channel separately; equal colors and ratios of exactly 0 or 1 return an
 * endpoint directly. E.g. a red channel going from 255 to 0 at ratio 0.25 gives round(-63.75 +
 * 255) = 191.
 */
fun blendColors(from: Int, to: Int, ratio: Float): Int {
    if (from == to) {
        return to
    }
    if (ratio == 0.0f) {
        return from
    }
    if (ratio == 1.0f) {
        return to
    }
    return Color.argb(
            blendChannel(Color.alpha(from), Color.alpha(to), ratio),
            blendChannel(Color.red(from), Color.red(to), ratio),
            blendChannel(Color.green(from), Color.green(to), ratio),
            blendChannel(Color.blue(from), Color.blue(to), ratio)
    )
}

/**
 * Stops the preview, then releases the surface and the camera in that order. It finishes by
 * swapping in a fresh, uncompleted deferred, because a deferred can only be completed once and the
 * next startCamera must complete it again.
 */
fun closeCamera(device: Device, cameraDevice: CameraDevice) {
    cameraDevice.logger.recordMethod()
    cameraDevice.camera.stopPreview()
    cameraDevice.logger.recordMethod()
    cameraDevice.surface.release()
    cameraDevice.camera.release()
    device.selectedCameraDevice = newCompletableDeferred()
}

/**
 * Linear interpolation rounded half up. Ratios are expected in 0..1, and nothing here clamps them
 * or the result.
 */
fun blendChannel(from: Int, to: Int, ratio: Float): Int = Math.round((to - from) * ratio + from)

/**
 * Builds a liveness upload request and starts sending it, returning a deferred that UploadCallback
 * completes. With a stored token it uploads directly; with credentials but no token it logs in
 * first and hands the request to LoginCallback. With no credentials it throws before anything is
 * sent.
 */
fun EnterpriseConfig.submitLiveness(aggregatedResult: AggregatedResult, journeyId: String): Deferred<ResponseUpload> {
    val deferred = newCompletableDeferred<ResponseUpload>()
    val request = LivenessRequest()
    request.journeyId = journeyId
    request.result = aggregatedResult.finalResult?.code ?: LivenessResult.Undefined.code
    val states = aggregatedResult.actionResultState
    if (states != null) {
        val actions = ArrayList<LivenessRequest.Action>(states.size)
        for (state in states) {
            val action = LivenessRequest.Action()
            action.action = state.action.code
            action.result = state.resultEvent.code
            val image = state.actionImage
            if (image != null) {
                val outputStream = ByteArrayOutputStream()
                // Each action image is JPEG-encoded at quality 70 into memory, so the finished
                // request holds every image's bytes at once.
                image.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                action.image = outputStream.toByteArray()
            }
            actions.add(action)
        }
        request.actions = actions
    } else {
        request.actions = null
    }
    // Newlines are removed and surrounding whitespace trimmed before the details are sent.
    request.details = aggregatedResult.b?.replace("\n", "")?.trim() ?: ""
    val callback = UploadCallback(deferred)
    if (debugEnabled) {
        Log.d(EnterpriseConfig.TAG, "submitLiveness -> Started")
    }
    val token = credentials?.token
    // started stays null only when credentials is null, which is how the missing-credentials case
    // is detected below.
    val started: Unit? = if (token != null) {
        uploadLiveness(token, request, false, callback)
        Unit
    } else {
        credentials?.let { loginCredentials ->
            val call = mEnterpriseAPI.login(
                    loginCredentials.username,
                    loginCredentials.password,
                    loginCredentials.area,
                    loginCredentials.grantType
            )
            log("login -> link -> " + call.request().url())
            call.enqueue(LoginCallback(this, request, false, callback))
            Unit
        }
    }
    if (started == null) {
        throw IllegalArgumentException("80001: Invalid argument: Credentials were not provided")
    }
    return deferred
}

/**
 * Rethrows the exception held in a failed Result's internal Failure box; any other value,
 * including a success, is ignored.
 */
fun throwOnFailure(value: Any?) {
    if (value is Result.Failure) {
        throw value.exception
    }
}

/**
 * Produces the string values that Camera.Parameters uses for focus modes, so the result can be
 * passed to setFocusMode.
 */
fun FocusMode.toFocusParameter(): String = when (this) {
    FocusMode.Edof -> "edof"
    FocusMode.Auto -> "auto"
    FocusMode.Macro -> "macro"
    FocusMode.Fixed -> "fixed"
    FocusMode.Infinity -> "infinity"
    FocusMode.ContinuousVideo -> "continuous-video"
    FocusMode.ContinuousPicture -> "continuous-picture"
}

/**
 * Creates an uncompleted deferred with no parent job.
 */
fun <T> newCompletableDeferred(parent: Job? = null): CompletableDeferred<T> = CompletableDeferred(parent)

/**
 * A DispatchedContinuation's own toString is used as is. Other continuations get the identity hex
 * appended, and if their toString throws, the class name is used instead.
 */
fun Continuation<*>.toDebugString(): String =
    if (this is DispatchedContinuation<*>) {
        toString()
    } else {
        runCatching { this.toString() + "@" + getHexAddress(this) }
            .getOrElse { javaClass.name + "@" + getHexAddress(this) }
    }

/**
 * Adds a Job when the context lacks one, so the scope always has a job through which it can be
 * cancelled.
 */
fun newCoroutineScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[Job] == null) context + newJob() else context)

/**
 * Collects the sequence eagerly. optimizeReadOnlyList then returns an empty or singleton list for
 * sizes 0 and 1, and the ArrayList itself for larger sizes.
 */
fun <T> Sequence<T>.toReadOnlyList(): List<T> {
    val list = ArrayList<T>()
    for (item in this) {
        list.add(item)
    }
    return list.optimizeReadOnlyList()
}

/**
 * Creates an active job with no parent.
 */
fun newJob(parent: Job? = null): CompletableJob = JobImpl(null)

/**
 * Prefers the context's CoroutineExceptionHandler. With no handler, or when the handler itself
 * throws, the error goes to handleCoroutineExceptionImpl. A handler failure is wrapped with the
 * original exception added as suppressed, unless the handler rethrew that same exception.
 */
fun handleExceptionInContext(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (handlerError: Throwable) {
        var error = exception
        if (exception !== handlerError) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
            wrapped.addSuppressedException(exception)
            error = wrapped
        }
        handleCoroutineExceptionImpl(context, error)
        return
    }
    handleCoroutineExceptionImpl(context, exception)
}

/**
 * Only exact right angles are accepted, with 360 treated like 0; any other value, e.g. 45, throws.
 */
fun toOrientation(degrees: Int): Orientation = when (degrees) {
    0, 360 -> Orientation.Horizontal.Landscape
    90 -> Orientation.Vertical.Portrait
    180 -> Orientation.Horizontal.ReverseLandscape
    270 -> Orientation.Vertical.ReversePortrait
    else -> throw IllegalArgumentException("Cannot convert $degrees to absolute Orientation.")
}

/**
 * Combines two filtered uses of HighestFpsSelector through firstAvailable: the one filtered by
 * VariableFpsFilter comes first and the one filtered by FixedFpsFilter second.
 */
fun highestFps(): (Iterable<FpsRange>) -> FpsRange? = firstAvailable(
        filteredSelector(HighestFpsSelector, VariableFpsFilter),
        filteredSelector(HighestFpsSelector, FixedFpsFilter)
)

/**
 * Goes through the standard library's platform implementation hook rather than calling
 * Throwable.addSuppressed directly.
 */
fun Throwable.addSuppressedException(exception: Throwable) {
    IMPLEMENTATIONS.addSuppressed(this, exception)
}

/**
 * Check names not listed here map to UNDEFINED rather than throwing.
 */
fun toAlertType(checkName: String): AlertView.AlertType = when (checkName) {
    "FullDocumentInViewCheck" -> AlertView.AlertType.DOCUMENT_DETECTED
    "GlareCheck" -> AlertView.AlertType.GLARE
    "BlurCheck" -> AlertView.AlertType.BLUR
    "LowResolutionCheck" -> AlertView.AlertType.LOW_RESOLUTION
    else -> AlertView.AlertType.UNDEFINED
}

/**
 * Inverse of recoverResult: a failure becomes CompletedExceptionally wrapping the exception, and a
 * success becomes its bare value.
 */
fun <T> Result<T>.toState(): Any? {
    val exception = exceptionOrNull()
    return if (exception != null) CompletedExceptionally(exception) else getOrNull()
}

/**
 * Only ContinuationImpl instances can be intercepted. Any other continuation, or an intercept that
 * yields null, comes back unchanged.
 */
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this

fun prepareCamera(device: Device, cameraDevice: CameraDevice) {
    // Blocks the calling thread until CameraConfigurationTask finishes, so startCamera only
    // continues once configuration has run; the cast adapts the task to the suspend block type
    // runBlockingTask expects.
    runBlockingTask(block = CameraConfigurationTask(device, cameraDevice, null) as suspend CoroutineScope.() -> Unit)
}

/**
 * With invokeImmediately true, the handler runs at once on the calling thread if the job has
 * already completed.
 */
fun Job.invokeOnJobCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit
): DisposableHandle = invokeOnCompletion(onCancelling, invokeImmediately, handler)

/**
 * Unlike clampToPointRange, this rejects out-of-range values rather than clamping them: 1000.5
 * throws while 1000.0 passes. NaN fails both comparisons and throws as well.
 */
fun ensurePointInRange(value: Float): Float {
    val point = value.takeIf { it >= -1000.0f && it <= 1000.0f }
    return point ?: throw IllegalArgumentException("Point value should be between -1000.0 and 1000.0. Was $value")
}

/**
 * The order of the checks matters. A transform always wins, and null elements and CharSequences
 * are appended directly, with null written as the text null. A Char is appended as one character,
 * and anything else goes through toString.
 */
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element?.let { it is CharSequence } ?: true -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

fun wideRatio(selector: (Iterable<Resolution>) -> Resolution?, tolerance: Double = 0.0): (Iterable<Resolution>) -> Resolution? =
    aspectRatio(1.7777778f, selector, tolerance)

/**
 * True only while the host activity exists and is neither finishing nor destroyed; activity is
 * read twice, and the destroyed check uses the second read.
 */
fun Fragment.isActivityAlive(): Boolean {
    val currentActivity = activity
    if (currentActivity != null && !currentActivity.isFinishing) {
        val sameActivity = activity
        if (sameActivity != null && !sameActivity.isDestroyed) {
            return true
        }
    }
    return false
}

/**
 * Runs block with context merged into the caller's context and picks the cheapest path. An
 * unchanged context runs in place in a ScopeCoroutine. The same dispatcher runs undispatched with
 * the new thread-context elements installed. A different dispatcher starts a DispatchedCoroutine
 * and suspends until it resumes the caller.
 */
suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val oldContext = continuation.context
        val newContext = oldContext + context
        val job = newContext[Job]
        // A cancelled job in the merged context throws its cancellation exception before any
        // coroutine is created.
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
        if (newContext === oldContext) {
            val coroutine = ScopeCoroutine(newContext, continuation)
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = UndispatchedCoroutine(newContext, continuation)
            val oldValue = updateThreadContext(newContext, null)
            try {
                coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldValue)
            }
        } else {
            val coroutine = DispatchedCoroutine(newContext, continuation)
            // Links the coroutine to the parent job before the block starts, so cancelling the
            // parent reaches it.
            coroutine.initParentJob()
            block.startCoroutineCancellable(coroutine, coroutine)
            // Returns the value if the block already finished, or the suspension marker so the
            // caller suspends until the coroutine resumes it.
            coroutine.getResult()
        }
    }

fun FragmentActivity.isSafeToShow(): Boolean = !isFinishing && !isDestroyed

/**
 * Checks the tolerance, then wraps selector with an AspectRatioFilter built from the target ratio
 * and a ratio-scaled tolerance. E.g. 4:3 with tolerance 0.1 gives 1.3333334 * 0.1 + 0.0001 ≈
 * 0.1334 as the first argument.
 */
fun aspectRatio(
        aspectRatio: Float,
        selector: (Iterable<Resolution>) -> Resolution?,
        @FloatRange(from = 0.0, to = 1.0) tolerance: Double
): (Iterable<Resolution>) -> Resolution? {
    // Written as negated comparisons so NaN, which fails both, is rejected along with values
    // outside 0..1.
    if (!(tolerance >= 0.0) || !(tolerance <= 1.0)) {
        throw IllegalArgumentException("Tolerance must be between 0.0 and 1.0.")
    }
    return filteredSelector(selector, AspectRatioFilter(aspectRatio * tolerance + 0.0001, aspectRatio))
}

fun autoFocus(): (Iterable<FocusMode>) -> FocusMode? = SingleValueSelector(FocusMode.Auto)

/**
 * Accepts both Java whitespace and Unicode space separators, so a no-break space, which
 * isWhitespace excludes, still counts.
 */
fun Char.isWhitespaceChar(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

fun back(): (Iterable<LensPosition>) -> LensPosition? = SingleValueSelector(LensPosition.Back)

fun <T> arrayIterator(array: Array<T>): Iterator<T> = ArrayIterator(array)

/**
 * A LAZY start creates a coroutine that waits for start or join; every other mode begins as
 * CoroutineStart dictates. The coroutine itself is returned as the Job.
 */
@JvmOverloads
fun CoroutineScope.launchTask(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    // Merges the scope's context with context and adds the default dispatcher when no interceptor
    // is present.
    val newContext = newCoroutineContext(context)
    val coroutine: AbstractCoroutine<Unit> =
        if (start == CoroutineStart.LAZY) LazyStandaloneCoroutine(newContext, block)
        else StandaloneCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

fun CoroutineContext.cancelContext(cause: CancellationException? = null) {
    this[Job]?.cancel(null)
}

/**
 * Lays out every child to the full rect, so the children overlap and later ones draw on top.
 */
fun ViewGroup.layoutChildren(rect: Rect) {
    for (index in 0 until childCount) {
        getChildAt(index).layout(rect.left, rect.top, rect.right, rect.bottom)
    }
}

fun Job.cancelJob(cause: CancellationException? = null) {
    cancel(null)
}

/**
 * Synchronizes on the Lazy instance itself, since the lock argument is null, so the initializer
 * runs at most once even when threads race on first access.
 */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * Accepts radix 2 through 36, the range that Character.digit and toString(radix) support; e.g. 37
 * throws.
 */
fun checkRadixRange(radix: Int): Int {
    if (2 > radix || 36 < radix) {
        throw IllegalArgumentException("radix $radix was not in valid range " + IntRange(2, 36))
    }
    return radix
}

/**
 * Lazy: transform runs each time an element is pulled, again on every iteration.
 */
fun <T, R> Sequence<T>.mapSequence(transform: (T) -> R): Sequence<R> = TransformingSequence(this, transform)

/**
 * With a primary cause, a failure while closing is attached to that cause as suppressed instead of
 * replacing it; with no cause, close failures propagate.
 */
fun Closeable.closeWithCause(cause: Throwable?) {
    if (cause == null) {
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressedException(closeException)
        }
    }
}

/**
 * Serves as an initial-capacity hint: collections give their exact size, and other iterables give
 * the default.
 */
fun <T> Iterable<T>.sizeOrDefault(default: Int): Int = if (this is Collection<*>) this.size else default

/**
 * Wrapping makes a second iteration throw IllegalStateException; a sequence that is already
 * wrapped is not wrapped again.
 */
fun <T> Sequence<T>.constrainOnceSequence(): Sequence<T> =
    if (this is ConstrainedOnceSequence) this else ConstrainedOnceSequence(this)

/**
 * Converts camera sizes to Resolution values and drops duplicates, keeping first-seen order.
 */
fun toResolutions(sizes: Collection<Camera.Size>): Set<Resolution> {
    val resolutions = ArrayList<Resolution>(sizes.sizeOrDefault(10))
    for (size in sizes) {
        resolutions.add(Resolution(size.width, size.height))
    }
    return resolutions.toSet()
}

/**
 * Thin System.arraycopy wrapper: endIndex is exclusive, so endIndex - startIndex elements are
 * copied. Overlapping source and destination are handled by arraycopy, and bad bounds throw
 * IndexOutOfBoundsException.
 */
fun <T> Array<out T>.copyArrayInto(
        destination: Array<T>,
        destinationOffset: Int = 0,
        startIndex: Int = 0,
        endIndex: Int = size
): Array<T> {
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

/**
 * Reads until read returns -1 and closes neither stream, returning the total bytes written. E.g.
 * 10,000 bytes with a 4096-byte buffer take reads of 4096, 4096 and 1808.
 */
fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    var bytesCopied = 0L
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes.toLong()
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * A compiled suspend lambda already extends BaseContinuationImpl and creates its own continuation.
 * Any other function object is wrapped in a continuation that calls it with receiver, using the
 * restricted variant when the context is empty.
 */
fun <R, T> (suspend R.() -> T).createUninterceptedCoroutine(
        receiver: R,
        completion: Continuation<T>
): Continuation<Unit> {
    if (this is BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        StartCoroutineContinuation(completion, completion, this, receiver)
    } else {
        ScopedCoroutine(completion as Continuation<Any?>, context, completion as Continuation<Any?>, context, this as (Any?, Continuation<Any?>) -> Any?, receiver)
    }
}

/**
 * Boxes the exception the way Result stores failures internally, for use as a raw result value.
 */
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Non-positive delays return at once without suspending. Otherwise the resume is scheduled by the
 * context's interceptor when it implements Delay, and by DefaultDelay when it does not. Cancelling
 * the caller's job ends the wait early.
 */
suspend fun delayMillis(timeMillis: Long) {
    if (timeMillis <= 0L) {
        return
    }
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val cancellable = CancellableContinuationImpl(continuation.interceptedContinuation(), 1)
        cancellable.initCancellability()
        val delay = cancellable.context[ContinuationInterceptor] as? Delay ?: DefaultDelay
        delay.scheduleResumeAfterDelay(timeMillis, cancellable)
        cancellable.getResult()
    }
}

/**
 * Kotlin's % keeps the dividend's sign, so a negative remainder is shifted up by divisor; e.g. -7
 * with divisor 3 gives -1, then 2. The divisor must be positive.
 */
fun positiveModulo(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

/**
 * Mode 1 is the one resumeTask sends down its cancellable resume path.
 */
fun isCancellableMode(mode: Int): Boolean = mode == 1

/**
 * Sizes a HashMap so expectedSize entries fit under the 0.75 load factor without a resize; e.g. 12
 * gives 12 / 0.75 + 1 = 17. Sizes under 3 get one extra slot, negatives pass through unchanged,
 * and anything at or above 2^30 caps at Int.MAX_VALUE.
 */
fun hashMapCapacity(expectedSize: Int): Int {
    if (expectedSize < 0) {
        return expectedSize
    }
    if (expectedSize < 3) {
        return expectedSize + 1
    }
    if (expectedSize < 1073741824) {
        return (expectedSize / 0.75f + 1.0f).toInt()
    }
    return Int.MAX_VALUE
}
