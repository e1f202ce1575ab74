package au.com.lanvobex.humm

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.wellenix.mjcs.MjcsEventService

/** A connection to MjcsEventService that hands the bound service to [onBound]. */
class ServiceConnectionImpl(private val onBound: (MjcsEventService) -> Unit) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        (service as? MjcsEventService.LocalBinder)?.let { onBound(it.getService()) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}

/** The callback of a connection that only serves to unbind. */
object ServiceConnectionFactory : (MjcsEventService) -> Unit {
    override fun invoke(service: MjcsEventService) {
    }
}
