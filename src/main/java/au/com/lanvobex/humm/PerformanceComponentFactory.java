/*
 * Builds a PerformanceComponent from the container's FirebaseApp and from whatever
 * RemoteConfigComponent returns for the key "fireperf". One shared INSTANCE serves every request.
 */
package au.com.lanvobex.humm;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class PerformanceComponentFactory implements ComponentFactory {

    public static final ComponentFactory INSTANCE = new PerformanceComponentFactory();

    public PerformanceComponentFactory() {
    }

    @Override // au.com.lanvobex.humm.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new PerformanceComponent(componentContainer.get(FirebaseApp.class), componentContainer.get(RemoteConfigComponent.class).get("fireperf"));
    }
}
