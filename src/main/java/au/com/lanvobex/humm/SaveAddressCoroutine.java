package au.com.lanvobex.humm;

import au.com.lanvobex.humm.services.models.Capture;

import java.util.Collections;
import java.util.Map;

/**
 * Copies the owner's address fields into the Capture given to create.
 */
@jn2(
        c = "au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressViewModel$next$1",
        f = "CaptureAddressViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SaveAddressCoroutine extends mn2 implements mo2<Capture, wm2<? super wl2>, Object>
{
    public Capture capture;
    public final AddressSearchViewModel owner;

    @Override
    public final wm2<wl2> create(Object value, wm2<?> completion) {
        if (completion == null) {
            ip2.g("completion");
            throw null;
        }
        // Each call builds a fresh instance, so one run's capture is never shared with another.
        SaveAddressCoroutine coroutine = new SaveAddressCoroutine(owner, completion);
        coroutine.capture = (Capture) value;
        return (wm2<wl2>) (wm2) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        bb2.Y0(result);
        Capture capture = this.capture;
        // The old unit is removed first. A blank unit number then leaves no stale value, and only
        // a non-empty one is written back.
        capture.removeField(Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT);
        // getUnitNumber() must not be null, or length() throws.
        boolean hasUnit = owner.address.getUnitNumber().length() > 0;
        if (hasUnit) {
            Map map = Collections.singletonMap(Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT, this.owner.address.getUnitNumber());
            ip2.b(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
            capture.setFields(map);
        }

        // These six fields are always written, even when empty, and they are set after the unit.
        pl2[] fields = new pl2[]{
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER, owner.address.getStreetNumber()),
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME, this.owner.address.getStreetName()),
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE, this.owner.address.getStreetType()),
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB, this.owner.address.getSuburb()),
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE, this.owner.address.getState()),
            new pl2<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE, this.owner.address.getPostcode())
        };
        capture.setFields(cm2.r(fields));
        return wl2.a;
    }

    public SaveAddressCoroutine(AddressSearchViewModel owner, wm2 completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Capture value, wm2<? super wl2> completion) {
        SaveAddressCoroutine coroutine = (SaveAddressCoroutine) create(value, (wm2) completion);
        wl2 unit = wl2.a;
        // The body runs synchronously, and wl2.a is returned rather than the body's result.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
