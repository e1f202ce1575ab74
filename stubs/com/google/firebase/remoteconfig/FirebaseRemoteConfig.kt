// Stand-in for Firebase Remote Config (not served here): the remote server is the values set in the
// process ([FirebaseRemoteConfig.served], e.g. by the start command or a test); a fetch activates
// them, or fails while none are set (no server can be reached), and the getters read what was last
// activated.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, String>()

    var settings = FirebaseRemoteConfigSettings()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Activates the served values; the task's result tells whether they changed what was active.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = served ?: return Tasks.forException(IOException("Remote Config server unreachable"))
        val changed = fetched != values
        values.clear()
        values.putAll(fetched)
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = values[key] ?: ""

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance

        /**
         * The values the remote server holds; null: no server can be reached and fetches fail.
         */
        @JvmStatic
        var served: Map<String, String>? = null
    }
}

class FirebaseRemoteConfigSettings {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
