/*
 * Extension helpers for Android views, text, web views, dialogs, menus and resources. Keyboard
 * hiding passes from Fragment to Activity to the focused View. The text helpers build spans and
 * set them on a TextView, and clear routes through setIfChanged so unchanged text is not
 * rewritten. The WebView helpers each install a chrome client or view client that replaces the one
 * set before, so the last call wins.
 */
@file:JvmName("ViewExtensionsKt")

package au.com.lanvobex.humm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout

import com.shophumm.R

import io.card.payment.CardIOActivity

/**
 * Does nothing when the window has no focused view; otherwise hides the keyboard and clears that
 * view's focus.
 */
fun Activity.hideKeyboard() {
    window?.currentFocus?.let { view -> view.hideKeyboard(true) }
}

/**
 * Hides the keyboard for the window this view belongs to; with clearFocus true, the default, the
 * view also drops focus.
 */
fun View.hideKeyboard(clearFocus: Boolean = true) =
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .let { inputManager ->
            inputManager.hideSoftInputFromWindow(
                windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
            if (clearFocus) {
                this.clearFocus()
            }
        }

/**
 * Does nothing while the fragment is not attached to an activity.
 */
fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

/**
 * Throws NullPointerException when context is null; the toast uses the application context, not
 * the caller's.
 */
fun showToast(context: Context?, message: String) =
    Toast.makeText(context!!.applicationContext, message, Toast.LENGTH_SHORT).show()


/**
 * Accepts a nullable receiver, but this and getDimenPixelSize below throw through !! when it is
 * null.
 */
@ColorInt
fun Context?.getColorCompat(@ColorRes colorRes: Int) = ContextCompat.getColor(this!!, colorRes)

fun Context?.getDimenPixelSize(@DimenRes dimenRes: Int) =
    this!!.resources.getDimensionPixelSize(dimenRes)


/**
 * Throws ClassCastException if the application object is not a FlexiApp.
 */
val View.flexApp: FlexiApp
    get() = context.applicationContext as FlexiApp


/**
 * mutate keeps the tint from spreading to other users of the same drawable; throws if the icon
 * resource gives no drawable. Returns the item so calls can be chained.
 */
fun MenuItem.tint(context: Context, @DrawableRes icon: Int, @ColorRes color: Int): MenuItem {
    val tintColor = ContextCompat.getColor(context, color)
    this.icon = ContextCompat.getDrawable(context, icon)!!.apply {
        mutate()
        setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }
    return this // Add chaining
}

/**
 * GONE also removes the view from layout, while toVisibilityInvisible below keeps its space.
 */
fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

fun Boolean.toVisibilityInvisible() = if (this) View.VISIBLE else View.INVISIBLE

/**
 * Shows the child at index and sets every other child to GONE; an index outside the range, such as
 * -1, hides all of them.
 */
fun ViewGroup.showOnly(index: Int) = getChildViews().forEachIndexed { idx, view ->
    view.visibility = (idx == index).toVisibility()
}

/**
 * Parses html, then replaces each URLSpan with a ClickableSpan over the same range and flags, so
 * clicks reach onLinkClicked with the link's URL and underline sets the link styling.
 */
fun TextView.setTextWithLinks(html: String, underline: Boolean, onLinkClicked: (url: String) -> Unit) {

    // On API 24 and up the flags overload is called with 0; both branches pass ListTagHandler for
    // tags that Html does not handle itself.
    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, 0,  null, ListTagHandler()) else Html.fromHtml(html, null, ListTagHandler())

    // Copies into a mutable builder so spans can be swapped.
    val spannable = SpannableStringBuilder(spanned)

    val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    for (span in urlSpans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                if (v is Checkable) v.cancelPendingInputEvents()
                onLinkClicked(span.url)
            }

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.isUnderlineText = underline
            }
        }, start, end, flags)

        // Removing the original span leaves only the custom click handler on that range.
        spannable.removeSpan(span)
    }

    setText(spannable, TextView.BufferType.SPANNABLE)
    // Without LinkMovementMethod the clickable spans get no clicks.
    movementMethod = LinkMovementMethod.getInstance()

    // Turns off saved state for this view, so its text is not restored from saved state.
    isSaveEnabled = false
}

fun TextView.clear() = setIfChanged("")

/**
 * Sets the last three characters at 70% size; for "$12.50" that is ".50", and an amount under
 * three characters is styled whole.
 */
fun TextView.setAmountText(amount: String) {
    SpannableTextBuilder().apply {
        append(amount)
        styleFirstMatch(amount.takeLast(3), RelativeSizeSpan(0.7f))
        applyTo(this@setAmountText)
    }
}

fun TextView.setTermBold(text: String, term: String) {
    SpannableTextBuilder().apply {
        append(text)
        styleFirstMatch(term, TypefaceSpan("sans-serif-black"))
        applyTo(this@setTermBold)
    }
}

/**
 * Uses the system display density: 16 at density 2.75 gives 44 px, and toInt truncates any
 * fraction.
 */
fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Returns a snapshot of the children in index order; later adds or removes are not reflected.
 */
fun ViewGroup.getChildViews(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Invokes [onLoaded] once, the first time the page reaches full progress while attached.
 */
fun WebView.setOnceLoadedCallback(onLoaded: () -> Unit) {
    // done belongs to this client instance and is set before onLoaded runs, so later progress
    // events never call it again. A 100 that arrives while detached is ignored, and a later 100
    // after attach still counts.
    webChromeClient = object : WebChromeClient() {
        private var done = false
        override fun onProgressChanged(view: WebView, newProgress: Int) = Unit.apply {
            if (!done && view.isAttachedToWindow && newProgress == 100) {
                done = true
                onLoaded()
            }
        }
    }
}

/**
 * Invokes [onLoaded] when the page reaches full progress, then detaches the chrome client.
 */
fun WebView.setPageLoadedListener(onLoaded: () -> Unit) {
    // Replaces any current chrome client; the new client removes itself once it fires.
    webChromeClient = WebLoadListenerChromeClient(this, onLoaded)
}

/**
 * When onUrlRequest returns true, the navigation counts as handled; otherwise the default handling
 * decides. onHttpError may be null.
 */
fun WebView.setUrlInterceptingWebClient(
    onUrlRequest: (url: String?) -> Boolean,
    onHttpError: ((response: WebResourceResponse?) -> Unit)?
) {
    // Uses the WebResourceRequest overload on API 24 and up and the String overload below that.
    webViewClient = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        object : WebViewClient() {
            /**
             * A null request passes null to onUrlRequest.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                onUrlRequest(request?.url?.toString()) || super.shouldOverrideUrlLoading(view, request)

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Runs after the default handling and receives a response that may be null.
                onHttpError?.invoke(errorResponse)
            }
        }
    } else {
        object : WebViewClient() {
            @Suppress("DEPRECATION", "OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                onUrlRequest(url) || super.shouldOverrideUrlLoading(view, url)

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                onHttpError?.invoke(errorResponse)
            }
        }
    }
}

/**
 * Needs CoordinatorLayout layout params, or the cast throws. The callback runs on every drag
 * check, so dragging is allowed only while it returns true.
 */
fun AppBarLayout.setAppBarDragCallback(
    callback: () -> Boolean
) {
    val params = this.layoutParams as CoordinatorLayout.LayoutParams

    // Creates and installs a default Behavior when none is set; a behavior of another type makes
    // the cast throw.
    val behavior = params.behavior as AppBarLayout.Behavior?
        ?: AppBarLayout.Behavior().apply { params.behavior = this }

    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = callback()
    })
}

/**
 * Sets card.io extras: keep the app theme, no manual entry, no confirmation screen, logo hidden,
 * and scan instructions from a string resource.
 */
fun Context.buildCardScanIntent(): Intent = Intent(this, CardIOActivity::class.java)
    .putExtra("io.card.payment.keepApplicationTheme", true)
    .putExtra("io.card.payment.suppressManual", true)
    .putExtra("io.card.payment.suppressConfirmation", true)
    .putExtra("io.card.payment.useCardIOLogo", false)
    .putExtra("io.card.payment.intentSenderIsPayPal", false)
    .putExtra("io.card.payment.hideLogo", true)
    .putExtra(
        "io.card.payment.scanInstructions",
        getString(R.string.label_position_your_card)
    )

/**
 * Walks the baseContext chain and returns the first Activity, or null once the chain reaches a
 * context that is not a ContextWrapper.
 */
fun <T : Activity> Context.findActivity(): T? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context as T
        context = context.baseContext
    }
    return null
}

@SuppressLint("SetJavaScriptEnabled")
fun WebView.configureSettings() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

    // Web contents debugging is a process-wide setting, turned on only when the app's
    // FLAG_DEBUGGABLE bit is set.
    WebView.setWebContentsDebuggingEnabled(
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )
}

val TextView.textValue: String
    get() = text.toString()

/**
 * Handler() binds to the calling thread's looper; no reference is returned, so the posted action
 * cannot be cancelled.
 */
fun runDelayed(action: () -> Unit, delay: Long) {
    Handler().postDelayed({ action() }, delay)
}

fun EditText.disableCopyPaste() {
    setTextIsSelectable(false)
    isLongClickable = false
    // onCreateActionMode returning false stops the selection action mode from starting, so no copy
    // or paste menu appears.
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem) = false
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu) = false
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}


/**
 * Expects progressDrawable to be a LayerDrawable with a progress layer, and tints only that layer.
 */
fun ProgressBar.setProgressColor(@ColorInt color: Int) =
    (progressDrawable as LayerDrawable)
        .findDrawableByLayerId(android.R.id.progress)
        .setColorFilter(color, PorterDuff.Mode.SRC_IN)

/**
 * Skips the call when the field is disabled or refuses focus; otherwise shows the keyboard and
 * moves the cursor to the end.
 */
fun EditText.showKeyboard() {
    if (isEnabled && requestFocus()) {
        ((context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager).apply {
            showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
        }
        setSelection(text.length)
    }
}

val Fragment.isFragmentActive: Boolean
    get() = isAdded && !isRemoving

/**
 * Helper for showing an [AlertDialog] and setting it to resize properly on keyboard show.
 */
fun AlertDialog.Builder.showAdjustResize(): AlertDialog = show().also { dialog ->
    dialog.window?.apply {
        // Shows the keyboard at once and lets the dialog resize to fit it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}

/**
 * Tints in place and returns the same instance; mutate keeps the tint off shared copies.
 */
fun tintDrawableInner(
    drawable: Drawable,
    @ColorInt color: Int
): Drawable = drawable.apply {
    mutate()
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/**
 * resolveRefs is false, so a reference attribute gives its resource id in data; an unresolved
 * attribute or a null theme gives 0.
 */
fun Context.resolveThemeAttrValue(@AttrRes themeAttributeId: Int): Int {
    val value = TypedValue()
    this.theme?.resolveAttribute(themeAttributeId, value, false)
    return value.data
}

/**
 * Setting a background can replace the view's padding with the drawable's padding, so the four
 * values are saved first and put back.
 */
fun View.setBackgroundPreservePadding(@DrawableRes res: Int) {
    val paddings = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    setBackgroundResource(res)
    setPadding(paddings[0], paddings[1], paddings[2], paddings[3])
}

fun <T> AttributeSet?.getStyledValues(
        context: Context, @AttrRes attrRes: Int,
        getter: (TypedArray) -> T): T {
    // The TypedArray is recycled once getter returns, so getter must not keep it.
    val array = context.obtainStyledAttributes(this, intArrayOf(attrRes))
    val output = getter(array)
    array.recycle()
    return output
}

fun TextView.setIfChanged(value: String) {
    // Compares plain strings, so text that differs only in spans is not set again.
    if (textValue != value) text = value
}

/**
 * Drops any filter of the same class before adding, so a new LengthFilter replaces the old one;
 * null filters give a one-element array.
 */
fun TextView.addInputFilter(filter: InputFilter) {
    filters = filters?.toMutableList()?.let { filters ->
        filters.removeAll { it::class.java == filter::class.java }
        filters.add(filter)
        filters.toTypedArray()
    } ?: arrayOf(filter)
}

/**
 * Calls onChange with every value liveData takes while this owner is at least started; the
 * observer is removed when the owner is destroyed.
 */
fun <T> androidx.lifecycle.LifecycleOwner.observe(liveData: androidx.lifecycle.LiveData<T>, onChange: (T) -> Unit) {
    liveData.observe(this, androidx.lifecycle.Observer { value -> onChange(value) })
}

/**
 * Disables the view (no clicks, disabled look) when disabled is true and enables it otherwise.
 */
fun View.setDisabled(disabled: Boolean) {
    isEnabled = !disabled
}
