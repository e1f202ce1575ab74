package au.com.lanvobex.humm.screens.landing

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.backend.BackendServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.shophumm.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The launch fetches the remote settings: what the Remote Config stand-in serves chooses the
 * tour or forces an update, and sets the review-prompt and add-card-banner settings that later
 * screens read; a fetch that fails falls back to "A".
 */
@RunWith(RobolectricTestRunner::class)
class RemoteSettingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }

        /** Has the Remote Config stand-in serve [values] (null: it can't be reached), none active yet. */
        @JvmStatic
        fun serve(values: Map<String, String>?) {
            FirebaseRemoteConfig.served = emptyMap()
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            FirebaseRemoteConfig.served = values
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp

    /** The review-prompt and add-card-banner settings as stored. */
    private fun storedSettings() = listOf("reviewPrompt", "addCardBanner").map {
        app.secureStorage.preferences.getValueOrDefault(it, String::class, "none")
    }

    /** Launches the app and answers the screen the launch stays on, a [T]. */
    private inline fun <reified T : Activity> launched(): T {
        val shown = StartFlowTest.launch(StartFlowTest.launcher())
        assertTrue("shown: $shown", shown is T)
        return shown as T
    }

    @After
    fun serveNothing() = serve(null)

    @Test
    fun theLaunchFetchesTheSettingsStoresThemAndShowsTourB() {
        serve(mapOf("showTour" to "B", "reviewPrompt" to "B", "addCardBanner" to "C"))
        launched<TourAlternateActivity>()
        assertEquals(listOf("B", "C"), storedSettings())
    }

    @Test
    fun aMinimumBuildAboveTheAppsForcesTheUpdateAndAnEqualOneDoesNot() {
        val url = "https://play.example/store/apps/details?id=com.shophumm"
        serve(mapOf("minimumBuildNumber" to "10700735", "forceUpdateDescription" to "Please update to keep humming.",
                "updateURL" to url, "showTour" to "B"))
        val update = launched<ForceUpdateActivity>()
        assertEquals("Please update to keep humming.", update.findViewById<TextView>(R.id.description).text.toString())
        update.findViewById<TextView>(R.id.updateButton).performClick()
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(url, store.dataString)

        serve(mapOf("minimumBuildNumber" to "10700734", "showTour" to "A"))
        launched<TourActivity>()
    }

    @Test
    fun aFailedFetchFallsBackToTourAAndStoresAForBothSettings() {
        // "B" was active from an earlier fetch, and stored
        serve(mapOf("showTour" to "B"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        FirebaseRemoteConfig.served = null
        app.secureStorage.preferences.putValue("reviewPrompt", "B")
        app.secureStorage.preferences.putValue("addCardBanner", "B")

        launched<TourActivity>()
        assertEquals(listOf("A", "A"), storedSettings())
    }

    @Test
    fun theFirstScreenAfterTheLauncherRefreshesTheSettingsAndPromptsForAReview() {
        serve(mapOf("reviewPrompt" to "A"))
        val tour = launched<TourActivity>()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(tour.getString(R.string.label_enjoying_humm),
                prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertFalse(app.secureStorage.needsRefresh)
    }
}
