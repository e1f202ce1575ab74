package au.com.lanvobex.humm

import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.landing.EntrySteps
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The services FlexiApp joins, as a login from the start reaches them: the analytics user id
 * (from the profile), the push token registration, the login event and the marketing (EMS/Cheetah)
 * registration, each checked through the stand-ins' recorded state.
 */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    @Test
    fun aLoginRegistersThePushTokenTheAnalyticsUserAndTheMarketingProfile() {
        val app = RuntimeEnvironment.getApplication() as FlexiApp
        val mobile = "04%08d".format(40000000 + (System.nanoTime() / 1000 % 10000000).toInt())
        BackendServer.seedCustomer(mobile, "Secret123", app.secureStorage.getDeviceInfo())
        val sentBefore = cd2.a(app).sent.size

        val home = EntrySteps.logIn(mobile, "Secret123", "1357") {}
        assertTrue("shown: $home", home is HomeActivity)

        // Analytics: the user id is the profile's SecureBank id, and the login was logged as a success.
        val profile = app.paymentRepository.profileCache.value
        assertNotNull(profile)
        val analytics = FirebaseAnalytics.getInstance(app)
        assertEquals(profile!!.secureBankGUID, analytics.userId)
        val login = analytics.events.last { it.first == "humm_login" }
        assertEquals("true", login.second!!.get("humm_success")?.toString())

        // Push: the instance's token is registered once the PIN is set.
        var instance: com.google.firebase.iid.InstanceIdResult? = null
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instance = it }
        assertEquals(instance!!.token, app.pushManager.token)

        // Marketing: a buyer registration was posted to the production endpoint with the mobile.
        val sent = cd2.a(app).sent
        assertTrue("registrations sent: ${sent.size}", sent.size > sentBefore)
        val registration = sent.last()
        assertEquals(1, registration.method)
        assertEquals("https://ats.eccmp.com/ats/post.aspx", registration.url)
        assertEquals(22, registration.serviceId)
        assertEquals(mobile, registration.properties["s_account_id"])
        assertEquals(instance!!.id, registration.properties["s_fcm_id"])
        assertEquals("HUMM", registration.properties["s_product_code"])
        assertTrue(registration.properties.toString(), !registration.properties["s_buyer_hashkey"].isNullOrEmpty())
    }
}
