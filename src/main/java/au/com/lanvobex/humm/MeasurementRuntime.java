package au.com.lanvobex.humm;

/**
 * What a SessionManager runs on: the service host (getAppComponent) and the settings (flagStore).
 */
public final class MeasurementRuntime {
    public final AppComponent appComponent;
    public final FlagStore flagStore;

    public MeasurementRuntime(AppComponent appComponent, FlagStore flagStore) {
        this.appComponent = appComponent;
        this.flagStore = flagStore;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
