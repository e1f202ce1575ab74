package au.com.lanvobex.humm;

/**
 * What the asset-pack wiring (AppComponent2) is built from: the app, whose context and services
 * it uses.
 */
public final class AppModule {
    public final FlexiApp app;

    public AppModule(FlexiApp app) {
        this.app = app;
    }
}
