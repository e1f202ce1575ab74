package au.com.lanvobex.humm;

import android.hardware.SensorManager;
import android.os.Looper;

import com.lormero.sdk.MobileSdkService;

/**
 * The SDK service's worker thread: on its own looper it sets up the sender (posting to the
 * collector at SdkConfig.getEndpointUrl()), the network monitor and the parameter collector, starts
 * one accelerometer sample, asks for a full collection pass and then serves their messages until
 * the service quits the looper.
 */
public class ServiceWorker implements Runnable {
    public MobileSdkService service = null;

    @Override
    public void run() {
        Looper.prepare();
        MobileSdkService sdkService = service;
        ParamSetChecker collector;
        try {
            synchronized (sdkService) {
                NetworkSender sender = new NetworkSender(sdkService);
                sender.configure(SdkConfig.getEndpointUrl());
                sdkService.sendHandler = sender;
                sdkService.networkMonitor = new NetworkMonitor(sdkService);
                collector = new ParamSetChecker(sdkService);
                sdkService.eventHandler = collector;
            }
        } catch (Exception e) {
            GibLogger.errorWithThrowable("ServiceWorker", "service setup failed", e);
            return;
        }

        SensorSampler sampler = new SensorSampler(sdkService);
        if (sampler.sensor != null) {
            sampler.active = true;
            sampler.sensorManager.registerListener(sampler, sampler.sensor, SensorManager.SENSOR_DELAY_NORMAL, collector);
        }

        // 2: a full pass, SELinux and network state included
        collector.sendEmptyMessage(2);
        Looper.loop();
    }
}
