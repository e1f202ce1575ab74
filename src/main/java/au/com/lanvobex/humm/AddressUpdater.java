/*
 * A one-argument Kotlin function that, when invoked with review details, replaces their address
 * with the one given at construction.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held address as the address of the review's details.
 */
public final class AddressUpdater extends Lambda<Unit> implements Function1<CaptureConsentViewModel.CaptureDetails, Unit> {
    public final Address address;

    @Override
    public Unit invoke(CaptureConsentViewModel.CaptureDetails details) {
        details.address = this.address;
        return Unit.INSTANCE;
    }

    public AddressUpdater(Address address) {
        // Passes 1, the arity of the function.
        super(1);
        this.address = address;
    }
}
