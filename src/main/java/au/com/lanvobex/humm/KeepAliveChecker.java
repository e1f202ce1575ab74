/*
 * restart queues a single delayed message 0 using the current SdkConfig.keepAliveTimeout.
 * handleMessage then hands the JS interface's current transaction to the send handler and calls
 * restart again, which makes the timer repeat. The sending flag, read and written under this
 * object's lock, makes a queued message do nothing while it is false.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Message;

import com.lormero.sdk.MobileSdkService;

/**
 * While the app's own process is in front (MobileSdkService.onProcessChanged), sends the current
 * snapshot to the collector again every SdkConfig.keepAliveTimeout ms (message 0).
 */
public class KeepAliveChecker extends Handler {
    public final MobileSdkService service;
    public boolean sending = false;

    public KeepAliveChecker(MobileSdkService service) {
        super();
        this.service = service;
    }

    public synchronized void restart() {
        long timeout;
        synchronized (SdkConfig.class) {
            timeout = SdkConfig.keepAliveTimeout;
        }
        // Removing any pending message 0 first keeps at most one queued, even when restart is
        // called early.
        removeMessages(0);
        // A timeout of zero or less queues nothing, so the cycle stops until restart sees a
        // positive timeout.
        sending = timeout > 0;
        if (sending) {
            sendEmptyMessageDelayed(0, timeout);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        synchronized (this) {
            if (!sending) {
                return;
            }
        }
        NetworkSender sender = service.sendHandler;
        // With no send handler or JS interface yet, this round sends nothing, but the timer is
        // still queued again.
        if (sender != null && service.jsInterface != null) {
            sender.sendMessage(sender.obtainMessage(0, service.jsInterface.getTrx()));
        }
        restart();
    }
}
