package au.com.lanvobex.humm;

/**
 * One part of Measurement that must be initialized once: making one counts it as expected, init
 * counts it as initialized (a second init throws).
 */
public abstract class MeasurementComponent {
    public final Measurement owner;
    private boolean initialized;

    protected MeasurementComponent(Measurement owner) {
        this.owner = owner;
        owner.expectedCount++;
    }

    public final void init() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInit();
        initialized = true;
        owner.initializedCount++;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    protected void onInit() {
    }

    public MeasurementLog getLogger() {
        return owner.core.logger();
    }
}
