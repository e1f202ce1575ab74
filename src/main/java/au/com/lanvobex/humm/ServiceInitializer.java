/*
 * Abstract setup hook with static flag and instance slots. The default subclass finds each
 * ServiceProvider through ServiceLoader, using that class's own class loader, and registers each
 * in turn.
 */
package au.com.lanvobex.humm;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ServiceInitializer
{
    public abstract void initialize();

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicReference<ServiceInitializer> instance = new AtomicReference<>();

    public static class DefaultServiceInitializer extends ServiceInitializer
    {
        @Override
        public void initialize()
        {
            for (ServiceProvider provider : ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader())) {
                try {
                    // Any ServiceConfigurationError whose cause is not a SecurityException is
                    // rethrown, which ends the loop and leaves later providers unregistered.
                    ServiceProvider.register(provider);
                }
                catch (ServiceConfigurationError ex) {
                    // Providers that fail only for security reasons are skipped
                    if (!(ex.getCause() instanceof SecurityException))
                        throw ex;
                }
            }
        }
    }
}
