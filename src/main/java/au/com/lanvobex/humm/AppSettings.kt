package au.com.lanvobex.humm

import com.shophumm.BuildConfig

/**
 * The backend environment this build talks to: the payments API base URL (a system property can
 * point it at another server, see BuildConfig).
 */
class AppSettings {
    val environment: String = BuildConfig.PAYMENTS_API_URL
}
