// Stand-in for the AppsFlyer attribution SDK: it keeps the customer id and the tracked events in
// memory and sends nothing anywhere.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {
    var customerUserId: String? = null
        private set

    val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun trackEvent(context: Context?, name: String, values: Map<String, Any?>?) {
        events.add(name to values)
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
