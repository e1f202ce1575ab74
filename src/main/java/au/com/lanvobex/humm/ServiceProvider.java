package au.com.lanvobex.humm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A provider found through java.util.ServiceLoader (META-INF/services); ServiceInitializer's
 * default initializer registers each one found here, in the order the loader gives them.
 */
public interface ServiceProvider {

    List<ServiceProvider> REGISTERED = new CopyOnWriteArrayList<>();

    static void register(ServiceProvider provider) {
        REGISTERED.add(provider);
    }
}
