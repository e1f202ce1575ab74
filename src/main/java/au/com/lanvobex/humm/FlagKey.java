package au.com.lanvobex.humm;

/**
 * One measurement setting: its name and the value used while no other value is known.
 */
public final class FlagKey<T> {
    public final String name;
    public final T defaultValue;

    public FlagKey(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
