// Stand-in for Firebase Analytics: it keeps the user id and the logged events in memory and sends
// nothing anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var userId: String? = null
        private set

    val events = mutableListOf<Pair<String, Bundle?>>()

    fun setUserId(id: String?) {
        userId = id
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
