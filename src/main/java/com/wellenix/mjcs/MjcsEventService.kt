package com.wellenix.mjcs

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import au.com.lanvobex.humm.ServiceConnectionImpl

/**
 * In-process bound service that collects the scanner's and the customer journey's outcomes
 * (documents, journeys, errors) while [isCollecting] is on, for the app to read after the screens
 * have finished.
 */
class MjcsEventService : Service() {

    @JvmField
    var isCollecting: Boolean = true

    @JvmField
    val results: MutableList<Any> = ArrayList()

    inner class LocalBinder : Binder() {
        fun getService(): MjcsEventService = this@MjcsEventService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    companion object {
        /** Binds [context] to the service and hands the service to [onBound] once connected. */
        fun bind(context: Context, onBound: (MjcsEventService) -> Unit) {
            context.bindService(Intent(context, MjcsEventService::class.java), ServiceConnectionImpl(onBound), Context.BIND_AUTO_CREATE)
        }
    }
}
