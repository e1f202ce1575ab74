/*
 * Each get call returns a new HttpClient.
 */
package au.com.lanvobex.humm;

import javax.inject.Provider;

public final class InstanceFactory implements Provider {
    @Override
    public final Object get() {
        return new HttpClient();
    }
}
