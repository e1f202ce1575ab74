/*
 * Suspend lambda that copies the owner's address into a Capture. create binds a fresh copy to the
 * given Capture, and invoke runs that copy's body at once. The body removes the home-unit entry
 * and re-adds it only for a non-empty unit number. It then writes street number, name, type,
 * suburb, state and postcode in a single setFields call.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.services.models.Capture;

import java.util.Collections;
import java.util.Map;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressViewModel$next$1",
        f = "CaptureAddressViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SaveAddressCoroutine extends SuspendLambda implements Function2<Capture, Continuation<? super Unit>, Object>
{
    // Set by create on each new copy before its body runs; the body reads it without a null check.
    public Capture capture;
    public final AddressSearchViewModel owner;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.throwParameterIsNullException("completion");
            throw null;
        }
        // Builds a new instance sharing the owner, leaving this instance's capture unchanged.
        SaveAddressCoroutine coroutine = new SaveAddressCoroutine(owner, completion);
        coroutine.capture = (Capture) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any field is touched.
        ResultKt.throwOnFailure(result);
        Capture capture = this.capture;
        // Removing first means a unit number from an earlier save does not remain when the address
        // now has none.
        capture.removeField(Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT);
        // For example, a unit number of "" skips the write, while "4" stores it.
        boolean hasUnit = owner.address.getUnitNumber().length() > 0;
        if (hasUnit) {
            Map map = Collections.singletonMap(Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT, this.owner.address.getUnitNumber());
            Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
            capture.setFields(map);
        }

        // These six values are written without the non-empty check applied to the unit number.
        Pair[] fields = new Pair[]{
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER, owner.address.getStreetNumber()),
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME, this.owner.address.getStreetName()),
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE, this.owner.address.getStreetType()),
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB, this.owner.address.getSuburb()),
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE, this.owner.address.getState()),
            new Pair<>(Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE, this.owner.address.getPostcode())
        };
        capture.setFields(CollectionUtils.mapOf(fields));
        return Unit.INSTANCE;
    }

    public SaveAddressCoroutine(AddressSearchViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Capture value, Continuation<? super Unit> completion) {
        SaveAddressCoroutine coroutine = (SaveAddressCoroutine) (Object) create(value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously, and Unit.INSTANCE is returned rather than the body's result.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
