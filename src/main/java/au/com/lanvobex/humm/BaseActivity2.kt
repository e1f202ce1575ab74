/*
 * Provides a shared activity base that decides at creation whether a screen should render or hand
 * straight over to another screen. When it renders, it runs the theme and preparation hooks, then
 * the platform onCreate, then the layout inflation, in that order. Alert dialogs shown through its
 * builder are collected so they can be dismissed together, for example in onDestroy. On resume it
 * refreshes remote configuration when storage flags a refresh, and may then ask for an app review
 * at most once per three months. A nested view-model subclass turns error and agreement updates
 * from its model into dialogs.
 */
package au.com.lanvobex.humm

import android.app.Dialog
import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextPaint
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.screens.core.FailureActivity
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.home.PromoActivity
import au.com.lanvobex.humm.screens.landing.EntryActivity
import au.com.lanvobex.humm.screens.landing.ForceUpdateActivity
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.landing.TourActivity
import au.com.lanvobex.humm.screens.landing.TourAlternateActivity
import au.com.lanvobex.humm.screens.shared.views.FullScreenWebView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.shophumm.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * layoutResId is passed to setContentView only after the platform onCreate has run, inside
 * setupContent.
 */
abstract class BaseActivity2(private val layoutResId: Int) : AppCompatActivity() {
    /**
     * Used as the screen name for the screen view event in onResume; an override that returns null
     * skips that event.
     */
    open fun getClassName(): String? = this::class.java.name

    /**
     * Filled only by TrackingAlertDialogBuilder.show; dismissAlertDialogs dismisses every entry
     * but leaves it in the list.
     */
    val alertDialogs = mutableListOf<Dialog>()
    /**
     * Once true, both the toolbar back arrow and the system back button are ignored;
     * prepareRedirect sets it before a screen hands over to another.
     */
    @JvmField var navigationLocked: Boolean = false

    /**
     * The cast throws ClassCastException if the application object is not a FlexiApp.
     */
    private val flexiAppLazy by lazy { application as FlexiApp }
    val app get() = flexiAppLazy

    /**
     * Null when the container holds no fragment; the cast throws if it holds a fragment of another
     * type.
     */
    val currentFragment: FlexiFragmentBase?
        get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as FlexiFragmentBase?

    private val toolbarLazy by lazy { findViewById<Toolbar>(R.id.primaryToolbar) }
    /**
     * The lookup runs once and its result is cached, so the first read must come after
     * setContentView; a read before that caches null for good.
     */
    val toolbar
        get() = toolbarLazy

    /**
     * Throws NullPointerException when the intent carries no extra under LAUNCH_ARGS_KEY, for
     * example when startForResult was given null args.
     */
    fun <T : Parcelable> getLaunchArgs(): T = intent.getParcelableExtra<T>(LAUNCH_ARGS_KEY)!!

    fun setupToolbar(): Toolbar {
        // The back arrow that the listener below answers (appcompat's own icon)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // While navigationLocked is true a tap does nothing, so a screen that is already
        // redirecting is not finished a second time.
        toolbar.setNavigationOnClickListener {
            if (!navigationLocked) {
                finish()
            }
        }

        return toolbar
    }

    /**
     * Calls setupToolbar first, so the layout must contain the primary toolbar; the app bar and
     * collapsing toolbar are optional and are skipped when absent.
     */
    fun setupCollapsingToolbar() {
        // Configure the toolbar
        setupToolbar()

        // Stop dragging the toolbar
        appBar?.setAppBarDragCallback { false }

        // Set typeface and letter spacing to match branding
        collapsingToolbar?.also { toolbar ->
            // Brand font
            val brandFont = ResourcesCompat.getFont(toolbar.context, R.font.humm_bold)
            toolbar.setExpandedTitleTypeface(brandFont)
            toolbar.setCollapsedTitleTypeface(brandFont)

            // Pull out required letter spacing
            val letterSpacing = toolbar.context.obtainStyledAttributes(R.style.Flexi_Label_Title, intArrayOf(android.R.attr.letterSpacing)).run {
                // The TypedArray is recycled inside apply, which still returns the float; a style
                // without the attribute yields 0.
                getFloat(0, 0f).apply {
                    recycle()
                }
            }

            // Force CollapsingTextHelper to reset letter spacing
            val helper = toolbar.readField<CollapsingTextHelper?>("collapsingTextHelper")
            // Both paints get the same spacing before recalculate makes the helper measure the
            // title again with it; when the field lookup gives null, no spacing is applied.
            if (helper !== null) {
                sequenceOf(
                    helper.readField<TextPaint?>("textPaint"),
                    helper.readField<TextPaint?>("tmpPaint")
                ).forEach { paint ->
                    paint?.letterSpacing = letterSpacing
                }

                // Apply letter spacing
                helper.recalculate()
            }
        }
    }

    /**
     * Looked up on every read and nullable, unlike the cached toolbar, so layouts without these
     * views work.
     */
    private val appBar get() = findViewById<AppBarLayout?>(R.id.appBar)
    private val collapsingToolbar get() = findViewById<CollapsingToolbarLayout?>(R.id.collapsingToolbar)

    /**
     * Runs applyTheme and prepareContent before the platform onCreate so overrides can act before
     * the window and views are created. An override must call this, since it is the only place the
     * normal path reaches super.onCreate.
     */
    open fun setupContent(savedInstanceState: Bundle?) {
        applyTheme()
        // Prepare the contents of the activity before being rendered
        prepareContent()

        // Call the super's onCreate
        super.onCreate(savedInstanceState)

        // Set the content view
        setContentView(layoutResId)
    }

    /**
     * Hook with no default work; it runs before the platform onCreate, so views do not exist yet.
     */
    open fun prepareContent() = Unit

    open fun applyTheme() = Unit

    open fun hasToolbar() = true

    /**
     * Called before this screen hands over to another and finishes: it takes no more navigation.
     */
    fun prepareRedirect() {
        navigationLocked = true
    }

    /**
     * Every exit calls super.onCreate exactly once: each early return calls it with null before
     * finishing, and the last line reaches it through setupContent. Passing null drops saved state
     * for screens that finish at once.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        val splashActivity = this is SplashActivity
        val forceUpdateActivity = this is ForceUpdateActivity
        // Splash and force-update screens skip all session routing and go straight to
        // setupContent.
        val skipSession = splashActivity || forceUpdateActivity

        // Delegate special case handling for home to intent handler
        if (!skipSession && this is HomeActivity) {
            // Check for ems_open style open
            val data = this.intent?.extras?.getString("ems_open")
            // This handling does not return, so the link_url and session checks below still run
            // afterwards.
            if (data != null) {
                EmsIntentHandler.instance.handle(this, this.intent)
            }

            // Check for link_url style open
            val deepLink = this.intent?.extras?.getString("link_url")
            // The checks run in order and the first match wins: a deep link, then a pending route,
            // then an empty session token, then a logged-in state. If none match, HomeActivity
            // renders normally.
            if (deepLink != null) {
                super.onCreate(null)
                val action = DeepLinkAction(deepLink, this)
                prepareRedirect()
                // action runs DeepLinkAction, which launches a new back stack; this screen then
                // finishes with no transition animation.
                action()
                finish()
                overridePendingTransition(0, 0)
                overridePendingTransition(0, 0)
                return
            } else if (app.pendingRoute != null) {
                super.onCreate(null)
                prepareRedirect()
                startActivity(Intent(this, FailureActivity::class.java))
                finish()
                overridePendingTransition(0, 0)
                return
            } else if (app.secureStorage.sessionToken.isEmpty()) {
                super.onCreate(null)
                app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_TOUR, Analytics.AnalyticsEvent.SIGN_UP_TOUR_START)
                prepareRedirect()
                val startArgs = getLaunchArgs<HomeActivity.Args>()
                val showTour = startArgs.showTour
                // Only the value B picks the alternate tour; any other value, null included, opens
                // the standard tour.
                when (showTour) {
                    "B" -> {
                        startActivity(Intent(this, TourAlternateActivity::class.java))
                    }
                    else -> {
                        startActivity(Intent(this, TourActivity::class.java))
                    }
                }
                finish()
                overridePendingTransition(0, 0)
                return
            } else if (app.secureStorage.loggedIn) {
                super.onCreate(null)
                prepareRedirect()
                EntryActivity.start(this, false)
                finish()
                overridePendingTransition(0, 0)
                return
            }
        } else if (!skipSession && shouldCheckSession() && app.secureStorage.loggedIn) {
            // For any other screen that checks the session while logged in, the payment session
            // and app state are reset and the screen closes without showing its layout.
            super.onCreate(null)
            app.paymentRepository.clearSession()
            app.resetState()

            finish()
            return
        }

        setupContent(savedInstanceState)
    }

    override fun onDestroy() {
        dismissAlertDialogs()
        super.onDestroy()
    }

    open fun shouldCheckSession() = true

    override fun onResume() {
        super.onResume()

        // Send analytics event
        getClassName()?.let { app.analytics.trackScreenView(it) }

        // Don't force updating or splash activities as they're special
        val skipSession = this is SplashActivity || this is ForceUpdateActivity
        if (!skipSession) {
            val refreshSession = app.secureStorage.needsRefresh

            if (refreshSession) {
                // Cleared before the asynchronous fetch starts, so a later resume while the fetch
                // runs does not start another one.
                app.secureStorage.needsRefresh = false

                // Refresh remote configuration
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // An empty settings block applies the library defaults.
                val settings = remoteConfigSettings { }
                remoteConfig.setConfigSettingsAsync(settings)
                // The complete listener fires on success and on failure, so the review check runs
                // either way once the fetch ends.
                remoteConfig.fetchAndActivate().addOnCompleteListener {
                    requestReviewIfEligible()
                }
            } else if (shouldCheckSession() && app.secureStorage.loggedIn) {
                app.resetState()
            }
        }
    }

    /**
     * Ignored while navigationLocked is set, matching the toolbar back arrow.
     */
    override fun onBackPressed() {
        if (!navigationLocked) {
            super.onBackPressed()
        }
    }

    /**
     * Invoked from onCreate as action(). Inside apply, this is the activity it was given, which
     * builds and starts the stack.
     */
    private class DeepLinkAction(
        private val url: String,
        private val activity: BaseActivity2
    ) : () -> Unit {
        override fun invoke() {
            activity.apply {
                val appRouteIntent = Intent(this, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                val promoRouteIntent = PromoActivity.createIntent(this, url)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                // Create a back stack for this deep link
                val taskStackBuilder = TaskStackBuilder.create(this)
                    .addNextIntent(appRouteIntent)
                    .addNextIntent(promoRouteIntent)

                // When logged in, an EntryActivity with its parent stack is appended last, so it
                // opens on top of the home and promo screens.
                if (app.secureStorage.loggedIn) {
                    app.paymentRepository.clearSession()

                    EntryActivity.resetApp(this)

                    val splashActivityIntent = Intent(this, EntryActivity::class.java)
                    splashActivityIntent.putExtra("preserved", true)
                    splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                    taskStackBuilder.addNextIntentWithParentStack(splashActivityIntent)
                }

                // Starts every intent in the builder at once; the last one added is the visible
                // screen and the others form its back stack.
                taskStackBuilder.startActivities()
            }
        }
    }

    /**
     * Called after the remote config fetch in onResume. Whole months since the stored date are
     * counted. With no stored value, the default LocalDate.MIN gives a huge count, so a first run
     * is due. A prompt two months and twenty days ago counts as 2 and is skipped. The check is
     * also skipped while any tracked dialog is showing.
     */
    fun requestReviewIfEligible() {
        val secureStorage = app.secureStorage
        val preferences = secureStorage.preferences
        val eraType = ChronoUnit.MONTHS
        val lastReviewPrompt = preferences.getValueOrDefault("lastReview", String::class, LocalDate.MIN.toString())
        val lastReviewDate = LocalDate.parse(
            lastReviewPrompt,
            DateTimeFormatter.ISO_LOCAL_DATE
        )
        val today = LocalDate.now()
        val diff = lastReviewDate.until(today, eraType)

        // Only trigger if at least 3-months since last prompt
        if (diff >= 3 && alertDialogs.none { it.isShowing }) {
            // The 3-month rule above reads the date of the last prompt, kept here
            preferences.putValue("lastReview", today.toString())
            // Pick the review prompt variant
            val group = preferences.getValueOrDefault(
                "reviewPrompt",
                String::class,
                "A"
            )
            // The date is already stored, so the wait restarts even if the prompt below fails. A
            // missing value defaults to A and shows the dialog built by showReviewPrompt; any
            // other value uses the Google Play in-app review flow.
            when (group) {
                "A" -> {
                    // Send analytics event
                    app.analytics.trackScreenInteraction(Analytics.Screen.HOME_MAIN, Analytics.AnalyticsEvent.APP_PRODUCT_SURVEY)

                    // Show internal dialog
                    showReviewPrompt()
                }
                else -> {
                    // Send analytics event
                    app.analytics.trackScreenInteraction(Analytics.Screen.HOME_MAIN, Analytics.AnalyticsEvent.IN_APP_REVIEW)

                    val manager = ReviewManagerFactory.create(this)
                    manager
                        .requestReviewFlow()
                        .addOnCompleteListener { request ->
                            if (request.isSuccessful) {
                                // The review flow launches only when the request task succeeded; a
                                // failed request shows nothing.
                                manager.launchReviewFlow(this, request.result)
                            }
                        }
                }
            }
        }
    }

    /**
     * Built with TrackingAlertDialogBuilder so onDestroy dismisses it along with other tracked
     * dialogs.
     */
    fun showReviewPrompt() {
        TrackingAlertDialogBuilder(this)
            .setTitle(R.string.label_enjoying_humm)
            .setMessage(R.string.label_review_blurb)
            .setNegativeButton(
                R.string.label_leave_feedback
            ) { _, _ ->
                // Open feedback form
                openUrl(this, "https://www.shop.example/customer-contact?help=Feedback#contact-form")
            }
            .setPositiveButton(
                R.string.label_review_now
            ) { _, _ ->
                // Open review site
                openUrl(this, "https://www.productreview.com.au/listings/example-app/write-review")
            }
            .setNeutralButton(
                R.string.label_close
            ) { d, _ ->
                app.secureStorage.clearSession()
                d.dismiss()
            }
            .setOnCancelListener {
                app.secureStorage.clearSession()
            }
            .show()
    }

    companion object {
        const val LAUNCH_ARGS_KEY = "launchArgs"

        /**
         * ACTION_VIEW lets the system pick an app to handle the parsed URI.
         */
        fun openUrl(
            context: BaseActivity2,
            url: String
        ) {
            context.app.secureStorage.clearSession()

            val appData = Uri.parse(url)

            // Open browser
            context.startActivity(Intent(Intent.ACTION_VIEW, appData))
        }

        /**
         * Always uses request code 0; args are attached only when non-null, so a target that calls
         * getLaunchArgs needs them.
         */
        fun startForResult(
            activity: BaseActivity2,
            newActivityClass: Class<*>,
            launchArgs: Parcelable?
        ) {
            val intent = Intent(activity, newActivityClass)
            if (launchArgs != null) {
                intent.putExtra(LAUNCH_ARGS_KEY, launchArgs)
            }
            activity.startActivityForResult(intent, 0)
        }
    }

    /**
     * Only dialogs shown through this show override are tracked; dialogs built with create and
     * shown separately are not.
     */
    class TrackingAlertDialogBuilder(private val activity: BaseActivity2) : AlertDialog.Builder(activity) {
        override fun show(): AlertDialog {
            return super.show().also { activity.alertDialogs.add(it) }
        }
    }

    /**
     * Dismisses without removing, so a dialog can be dismissed again on a later call.
     */
    fun dismissAlertDialogs() {
        alertDialogs.forEach { it.dismiss() }
    }

    /**
     * Adds a view model of modelClass. Each error or agreement update from it dismisses all
     * tracked dialogs before any new one is shown.
     */
    abstract class ViewModelActivity<T : AgreementViewModel> constructor(
        activityContent: Int,
        private val modelClass: Class<T>
    ) : BaseActivity2(activityContent) {
        /**
         * Set only in setupContent, after the layout is in place; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var viewModel: T

        /**
         * The model comes from a ViewModelProvider scoped to this activity, so a recreated
         * activity gets the same instance and observes it again.
         */
        override fun setupContent(savedInstanceState: Bundle?) {
            super.setupContent(savedInstanceState)

            // Create and wire up view model
            viewModel = ViewModelProvider(this).get(modelClass)
            viewModel.errorData.observe(this, Observer { data ->
                handleApiError(data)
            })
            viewModel.agreementData.observe(this, Observer { data ->
                handleAgreement(data)
            })
        }

        /**
         * A null error only clears dialogs. Otherwise the first two destructured parts become
         * title and message, and the third is ignored.
         */
        private fun handleApiError(
            error: AlertData?,
            requestCode: Int? = defaultRequestCode
        ) {
            // Dismiss existing dialogs
            dismissAlertDialogs()

            // Back out if no need for dialog
            if (error === null) {
                return
            }

            val (title, message, _) = error

            // Show dialog
            TrackingAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.label_ok) { d, _ ->
                    d.dismiss()

                    // Do nothing if no request code
                    requestCode ?: return@setNegativeButton
                }
                .show()
        }

        /**
         * A null state only clears dialogs. The dialog is not cancelable, so the user must pick a
         * button, and each button calls onComplete with true or false. A dismissal through
         * dismissAlertDialogs calls neither.
         */
        private fun handleAgreement(agreementState: AgreementState?) {
            // Dismiss existing dialogs
            dismissAlertDialogs()

            // Back out if no need for dialog
            if (agreementState === null) {
                return
            }

            // Build dialog view
            val bodyView = View.inflate(this, R.layout.shared_web_content_dialog, null)

            // Show dialog
            val dialog = TrackingAlertDialogBuilder(this)
                .setTitle(agreementState.title)
                .setPositiveButton(agreementState.positiveLabel) { d, _ ->
                    d.dismiss()
                    agreementState.onComplete(true)
                }
                .setNegativeButton(agreementState.negativeLabel) { d, _ ->
                    d.dismiss()
                    agreementState.onComplete(false)
                }
                .setCancelable(false)
                .run {
                    // A non-empty url shows the web body view; an empty one shows the plain
                    // message instead. Both setView and setMessage return the builder, which run
                    // passes on to showAdjustResize.
                    if (agreementState.url.isNotEmpty()) {
                        setView(bodyView)
                    } else {
                        setMessage(agreementState.message)
                    }
                }
                .showAdjustResize()

            // Wire up web content
            dialog.run {
                // This wiring comes after show because AlertDialog.getButton returns null until
                // the dialog is shown.
                if (agreementState.url.isNotEmpty()) {
                    bodyView.findViewById<FullScreenWebView>(R.id.web).run {
                        // The positive button starts disabled and is handed to ShowWebViewAction,
                        // which the chrome client invokes through the lambda passed to it.
                        val button = getButton(AlertDialog.BUTTON_POSITIVE)
                        button.isEnabled = false

                        // Create content tracker
                        ShowWebViewAction(this, button).also {
                            webChromeClient = WebLoadListenerChromeClient(this) { it() }
                        }

                        // The page load starts only after the chrome client is set, so its
                        // callback is in place for the load.
                        loadUrl(agreementState.url)
                    }
                }
            }
        }

        companion object {
            private const val defaultRequestCode = 0
        }
    }
}
