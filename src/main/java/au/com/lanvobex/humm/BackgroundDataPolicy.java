/*
 * Lists five background data policies, each holding a fixed integer from 0 to 4 that getNumber
 * returns to satisfy NetworkSubtype.
 */
package au.com.lanvobex.humm;

public enum BackgroundDataPolicy implements NetworkSubtype {
    DEFAULT(0),
    UNMETERED_ONLY(1),
    UNMETERED_OR_DAILY(2),
    FAST_IF_RADIO_AWAKE(3),
    NEVER(4);
    
    public final int value;

    private BackgroundDataPolicy(int value) {
        this.value = value;
    }

    @Override // au.com.lanvobex.humm.NetworkSubtype
    public final int getNumber() {
        return this.value;
    }
}
