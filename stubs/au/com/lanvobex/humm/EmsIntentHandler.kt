// Stand-in for the EMS marketing SDK's handler of notification opens ("ems_open" extra): it
// records the opened message's data and reports nothing.
package au.com.lanvobex.humm

import android.app.Activity
import android.content.Intent

class EmsIntentHandler {
    var lastOpened: String? = null
        private set

    fun handle(activity: Activity, intent: Intent) {
        lastOpened = intent.extras?.getString("ems_open")
    }

    companion object {
        @JvmField
        val instance = EmsIntentHandler()
    }
}
