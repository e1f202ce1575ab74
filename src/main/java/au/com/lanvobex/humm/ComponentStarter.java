/*
 * Runnable that holds a ServiceConnector and a ComponentName so that, when run later, the
 * connector's owner and the component are handed to AnalyticsHost.handleComponent.
 */
package au.com.lanvobex.humm;

import android.content.ComponentName;

public final class ComponentStarter implements Runnable {
    public final ServiceConnector host;
    public final ComponentName componentName;

    @Override
    public final void run() {
        AnalyticsHost.handleComponent(this.host.owner, this.componentName);
    }

    public ComponentStarter(ServiceConnector host, ComponentName componentName) {
        super();
        this.host = host;
        this.componentName = componentName;
    }
}
