package au.com.lanvobex.humm.screens.landing

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper.getMainLooper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.landing.fragments.LoginConsentFragment
import au.com.lanvobex.humm.screens.landing.fragments.MobileFragment
import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment
import au.com.lanvobex.humm.screens.landing.fragments.PasswordFragment
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.shophumm.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the entry screen's steps as a user does: types into the views, clicks the buttons, idles
 * the main looper and waits, in a bounded loop, for the network work that finishes on other threads.
 */
object EntrySteps {

    private var customers = 0

    /**
     * A customer with a card, logged in on this device through the app's
     * repository (as after the PIN step). The gift-card splash and the review prompt after the first screen's settings
     * refresh (RemoteSettingsTest) are jobs of their own: they are kept out of the way.
     */
    fun loggedIn(password: String): String {
        val app = RuntimeEnvironment.getApplication() as FlexiApp
        val mobile = "04%08d".format(60000000 + (System.nanoTime() / 1000 % 10000000).toInt() + customers++)
        BackendServer.seedCustomer(mobile, password, app.secureStorage.getDeviceInfo())
        BackendServer.backend().seedCard(mobile, "4111111111111111", 12, 2040)
        runBlocking { app.paymentRepository.login(mobile, password) }
        app.secureStorage.preferences.putValue("identity", mobile)
        app.secureStorage.preferences.putValue("giftCardPrompted", true)
        app.secureStorage.preferences.putValue("lastReview", java.time.LocalDate.now().toString())
        return mobile
    }

    /** Idles the main looper until [done] holds, for at most [timeoutMs]; the IO work runs meanwhile. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Like [waitFor], until [value] gives something other than null or false, which it returns. */
    fun <T> waitForValue(what: String, value: () -> T?): T {
        var v: T? = null
        waitFor(what) { v = value(); v != null && v != false }
        return v!!
    }

    /** The activity that [from] started, which must be a [type]. */
    fun started(from: Activity, type: Class<*>): Intent = waitForValue("${type.simpleName} from $from") {
        shadowOf(from).nextStartedActivity?.also { assertEquals(type.name, it.component!!.className) }
    }

    fun step(entry: Activity): Fragment? = StartFlowTest.entryStep(entry)

    inline fun <reified T : Fragment> waitForStep(entry: Activity): T {
        waitFor("step ${T::class.java.simpleName} (shown: ${step(entry)})") { step(entry) is T && step(entry)!!.isResumed }
        return step(entry) as T
    }

    fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** The rows the list shows, laid out on a tall screen. */
    fun laidOut(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The pairs of the shown [views] whose laid-out bounds in their window overlap, by id name. */
    fun overlaps(views: List<View>): List<String> {
        val shown = views.filter { it.isShown }
        val at = shown.map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        fun name(v: View) = v.resources.getResourceEntryName(v.id)
        return shown.indices.flatMap { i -> (i + 1 until shown.size).filter { Rect.intersects(at[i], at[it]) }.map { "${name(shown[i])} on ${name(shown[it])}" } }
    }

    /** Types into a field and lets the screen's debounced watchers (500 ms) and delayed checks run. */
    fun type(field: EditText, text: String) {
        field.setText(text)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    /** The keyboard's Done key on a field. */
    fun done(field: EditText) {
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(getMainLooper()).idle()
    }

    /** A ProgressButton is a frame around the button that takes the clicks. */
    fun button(fragment: Fragment, id: Int): View =
        fragment.view<View>(id).let { if (it is ProgressButton) it.button else it }

    /** Taps [view] as a user can: only while it shows. */
    fun tap(view: View, name: String = view.resources.getResourceEntryName(view.id)) {
        assertTrue("$name shown", view.isShown && view.isEnabled)
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /** A toolbar's navigation button: the back arrow its navigation icon shows. */
    fun backArrow(toolbar: Toolbar): View =
        (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton && it.drawable === toolbar.navigationIcon }

    fun click(fragment: Fragment, id: Int) = tap(button(fragment, id), fragment.resources.getResourceEntryName(id))

    /** The word a button of the step shows. */
    fun word(fragment: Fragment, id: Int) = (button(fragment, id) as TextView).text.toString()

    /**
     * From the launcher through the tour that shows to the entry screen's mobile step: the sign-up
     * tour's Skip to its last page, then its Continue; the carousel tour's Continue shows throughout.
     */
    fun entryFromStart(): EntryActivity {
        val tour = StartFlowTest.launch(StartFlowTest.launcher())
        assertTrue("shown: $tour", tour is TourActivity || tour is TourAlternateActivity)
        // The review prompt the tour brings after its settings refresh (RemoteSettingsTest), closed
        ShadowDialog.getLatestDialog()?.dismiss()
        if (tour is TourActivity) tap(tour.findViewById(R.id.skipButton))
        tap(tour.findViewById(R.id.continueButton))
        val entry = StartFlowTest.launch(shadowOf(tour).nextStartedActivity) as EntryActivity
        waitForStep<MobileFragment>(entry)
        return entry
    }

    fun enterMobile(entry: EntryActivity, mobile: String): PasswordFragment {
        val step = waitForStep<MobileFragment>(entry)
        type(step.view(R.id.mobileEntry), mobile)
        click(step, R.id.nextButton)
        return waitForStep(entry)
    }

    fun enterPassword(entry: EntryActivity, password: String) {
        val step = waitForStep<PasswordFragment>(entry)
        type(step.view(R.id.passwordEntry), password)
        click(step, R.id.nextButton)
    }

    /** Sets a new PIN: typed, then typed again to confirm. */
    fun setPin(entry: EntryActivity, pin: String) {
        val step = waitForStep<PinFragment>(entry)
        assertEquals(entry.getString(R.string.label_pick_a_pin), step.view<TextView>(R.id.title).text.toString())
        type(step.view(R.id.pinEntry), pin)
        assertEquals(entry.getString(R.string.label_retype_your_pin), step.view<TextView>(R.id.title).text.toString())
        type(step.view(R.id.pinEntry), pin)
    }

    /** The entry screen's hand-over when the login is complete: the launcher again, which opens home. */
    fun homeAfter(entry: EntryActivity): Activity {
        val restart = started(entry, SplashActivity::class.java)
        assertTrue(entry.isFinishing)
        val shown = StartFlowTest.launch(restart)
        // The home's load resumes on the main thread when its answers come: awaited, lest it run
        // into the next test's start.
        if (shown is HomeActivity) waitFor("the home's load") {
            (shown.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).viewModel.dataSource.value != null
        }
        return shown
    }

    /**
     * A login from the start as a user goes through it: tour, mobile, password, then whatever the
     * backend asks for (the code it sends to a new device, read from the stand-in's SMS; the
     * agreements; a new PIN) until home opens. [shown] gets each screen as it shows.
     */
    @JvmStatic
    fun logIn(mobile: String, password: String, pin: String, shown: (Activity) -> Unit): Activity {
        val entry = entryFromStart()
        shown(entry)
        enterMobile(entry, mobile)
        shown(entry)
        // The password step itself, taken before its Next: the login's answer may already have
        // moved on by the time Next returns.
        var last: Fragment? = waitForStep<PasswordFragment>(entry)
        enterPassword(entry, password)
        while (true) {
            var restart: Intent? = null
            waitFor("the next step after ${last?.javaClass?.simpleName}") {
                restart = shadowOf(entry).peekNextStartedActivity()
                restart != null || (step(entry) !== last && step(entry)?.isResumed == true)
            }
            if (restart != null) return homeAfter(entry).also(shown)
            val current = step(entry)!!
            last = current
            shown(entry)
            when (current) {
                is OtcFragment -> type(current.view(R.id.otcEntry), BackendServer.lastCodeSentTo(mobile))
                is LoginConsentFragment -> {
                    current.view<View>(R.id.accessSeekerCheck).performClick()
                    current.view<View>(R.id.termsAndPolicyCheck).performClick()
                    click(current, R.id.nextButton)
                }
                is PinFragment -> setPin(entry, pin)
                else -> fail("the login stopped at ${current.javaClass.simpleName}")
            }
        }
    }
}
