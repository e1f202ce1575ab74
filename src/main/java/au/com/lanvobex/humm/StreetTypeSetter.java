package au.com.lanvobex.humm;

/**
 * Writes the held street type onto the given Address.
 */
public final class StreetTypeSetter extends jp2 implements io2<Address, wl2> {
    public final String streetType;

    @Override
    public final wl2 invoke(Address address) {
        address.setStreetType(this.streetType);
        return wl2.a;
    }

    public StreetTypeSetter(String str) {
        super(1);
        this.streetType = str;
    }
}
