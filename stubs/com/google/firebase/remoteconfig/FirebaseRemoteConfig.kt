// Stand-in for Firebase Remote Config (not served here): it holds the settings it is given and
// values set in the process, and its fetch completes at once with nothing new activated.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, String>()

    var settings = FirebaseRemoteConfigSettings()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): ConfigTask<Unit> {
        this.settings = settings
        return ConfigTask(Unit)
    }

    fun fetchAndActivate(): ConfigTask<Boolean> = ConfigTask(false)

    fun setValue(key: String, value: String) {
        values[key] = value
    }

    fun getString(key: String): String = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigSettings {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}

/**
 * A finished task: its listeners run as soon as they are added.
 */
class ConfigTask<T>(val result: T) {
    val isSuccessful = true

    fun addOnCompleteListener(listener: (ConfigTask<T>) -> Unit): ConfigTask<T> {
        listener(this)
        return this
    }
}
