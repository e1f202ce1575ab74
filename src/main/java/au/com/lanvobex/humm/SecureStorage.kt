package au.com.lanvobex.humm

import android.content.Context
import android.os.Build

/**
 * The app's stored login state, kept encrypted in [preferences]: the identity and password saved
 * for PIN login, the PIN and its failed attempts, and the other settings the screens keep.
 * [network] is the client that holds the session token of the running process.
 */
class SecureStorage(private val context: Context, private val network: () -> NetworkHost) {
    val preferences: SecurePreferences by lazy { SecurePreferences(context, "humm_secure_storage") }

    /**
     * Set when the process starts, so that the first resumed screen after the launcher clears it
     * and fetches the remote configuration again (then checks for a review prompt).
     */
    var needsRefresh = true

    /**
     * The identity of the last login; empty until someone has logged in on this device.
     */
    val sessionToken: String
        get() = loadIdentity()

    /**
     * True when a login is stored but this process holds no session for it, so the user must
     * log in again.
     */
    val loggedIn: Boolean
        get() = sessionToken.isNotEmpty() && network().token == null

    val isSuspended: Boolean
        get() = loggedIn

    var loggedOut: Boolean
        get() = preferences.getValueOrDefault("loggedOut", Boolean::class, false)
        set(value) = preferences.putValue("loggedOut", value)

    fun isInitialized() = sessionToken.isNotEmpty()

    fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}"

    fun loadIdentity(): String = preferences.getValueOrDefault("identity", String::class, "")

    fun isPinEnabled() =
        preferences.getValueOrDefault("pin", String::class, "").isNotEmpty() &&
            preferences.getValueOrDefault("password", String::class, "").isNotEmpty()

    /**
     * Checks [pin] against the stored PIN; a wrong one counts a failed attempt towards the lock-out
     * ([isLockedOut]). A completed login sets the count back to 0 (EntryViewModel.savePinCredentials).
     */
    fun matches(pin: String) =
        (pin.isNotEmpty() && pin == preferences.getValueOrDefault("pin", String::class, "")).also { matched ->
            if (!matched) setFailedAttempts(preferences.getValueOrDefault("failedAttempts", Int::class, 0) + 1)
        }

    fun setFailedAttempts(count: Int) = preferences.putValue("failedAttempts", count)

    fun hasTooManyFailedAttempts() = preferences.getValueOrDefault("failedAttempts", Int::class, 0) >= MAX_FAILED_ATTEMPTS

    fun isLockedOut() = hasTooManyFailedAttempts()

    /**
     * Forgets the saved password and PIN; the identity stays so that the login screen can offer it.
     */
    fun clearCredentials() {
        preferences.putValue<String>("password", null)
        preferences.putValue<String>("pin", null)
        setFailedAttempts(0)
    }

    /**
     * Ends the session of this process; the stored login stays.
     */
    fun clearSession() {
        network().token = null
    }

    companion object {
        const val MAX_FAILED_ATTEMPTS = 3
    }
}
