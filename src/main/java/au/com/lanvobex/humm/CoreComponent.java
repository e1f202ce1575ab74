/*
 * Holds the app context and configuration together with one instance each of a worker, preference
 * store, network client, scheduler, event logger and settings store, all built with the component.
 * The getters return those same final instances, so every caller of one component shares them for
 * its whole life.
 */
package au.com.lanvobex.humm;

import android.content.Context;

/**
 * The measurement host: the app's context, its settings and the parts it is made of.
 */
public final class CoreComponent {
    public final Context context;
    public final ComponentConfig config;
    /**
     * Built along with the other parts but returned by no getter; it is reached through this
     * public field.
     */
    public final SharedServices sharedServices = new SharedServices();
    public final TaskWorker worker = new TaskWorker();
    public final PreferenceStore preferences = new PreferenceStore();
    public final NetworkClient network = new NetworkClient();
    public final Scheduler scheduler = new Scheduler();
    public final EventLogger logger = new EventLogger();
    public final SettingsStore settings = new SettingsStore();

    public CoreComponent(Context context, ComponentConfig config) {
        this.context = context;
        this.config = config;
    }

    public TaskWorker getWorker() {
        return worker;
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }

    public NetworkClient getNetwork() {
        return network;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public EventLogger getLogger() {
        return logger;
    }

    public SettingsStore getSettings() {
        return settings;
    }
}
