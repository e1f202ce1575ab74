package au.com.lanvobex.humm

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Settings the app reads from remote configuration. minimumAmount is the smallest Big Things
 * amount one may apply for; without a configured value there is no minimum (0).
 */
class AppConfig(remoteConfig: FirebaseRemoteConfig) {
    @JvmField
    val minimumAmount: Double = remoteConfig.getString("minimumAmount").toDoubleOrNull() ?: 0.0
}
