/*
 * Adapts a CoreComponent to Executor2 and exposes its services. Most accessors forward to the
 * component's getters, while shared services, context and config are read from its public fields.
 * No state of its own is kept, so each call reflects what the component holds at that moment.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import java.util.Objects;

/**
 * Wraps a {@link CoreComponent} and hands out its parts.
 */

public class AppComponentWrapper implements Executor2 {

    public final CoreComponent component;

    public AppComponentWrapper(CoreComponent component) {
        // A null component fails here with a NullPointerException, so no accessor below needs its
        // own null check.
        this.component = Objects.requireNonNull(component, "null reference");
    }

    @SuppressWarnings("unused")
    public void startSession() {
        // Both session calls fetch the worker again on each call rather than holding it.
        component.getWorker().begin();
    }

    @SuppressWarnings("unused")
    public void endSession() {
        component.getWorker().end();
    }

    public PreferenceStore getPreferences() {
        return component.getPreferences();
    }

    public NetworkClient getNetwork() {
        return component.getNetwork();
    }

    public Scheduler getScheduler() {
        return component.getScheduler();
    }

    @Override
    public TaskWorker getWorker() {
        return component.getWorker();
    }

    @Override
    public SharedServices getSharedServices() {
        return component.sharedServices;
    }

    @Override
    public EventLogger getLogger() {
        return component.getLogger();
    }

    @Override
    public Context getContext() {
        return component.context;
    }

    @SuppressWarnings("unused")
    public SettingsStore getSettings() {
        return component.getSettings();
    }

    @Override
    public ComponentConfig getConfig() {
        return component.config;
    }
}
