package au.com.lanvobex.humm;

/**
 * Writes the held name onto the given CardDetails.
 */
public final class NameSetter extends jp2 implements io2<CardDetails, wl2> {
    public final String name;

    @Override
    public final wl2 invoke(CardDetails cardDetails) {
        cardDetails.setName(this.name);
        return wl2.a;
    }

    public NameSetter(String str) {
        super(1);
        this.name = str;
    }
}
