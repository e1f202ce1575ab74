// Stand-in for the IDES document engine's entry point (a native engine this build can't have): init only records that the engine was set up, so the scanner setup can run.
package com.wellenix.ides

import android.content.Context

object IDES {
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context) {
        isInitialized = true
    }
}
