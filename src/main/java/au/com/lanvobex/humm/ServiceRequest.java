package au.com.lanvobex.humm;

import android.os.Bundle;

/**
 * What a RemoteResultCallback call asks of the service: the request's arguments.
 */
public final class ServiceRequest {
    public final Bundle arguments;

    public ServiceRequest(Bundle arguments) {
        this.arguments = arguments;
    }
}
