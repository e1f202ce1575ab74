/*
 * A Kotlin Function1 built in Java: the constructor captures one ExpiryDate, and each invoke sets
 * it as the given licence form's expiry, EMPTY and INVALID included, then returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held date as the expiry of the licence form.
 */
public final class ExpiryUpdate extends Lambda<Unit> implements Function1<CaptureLicenceFragment.LicenceViewModel.Licence, Unit> {
    public final ExpiryDate expiry;

    @Override
    public Unit invoke(CaptureLicenceFragment.LicenceViewModel.Licence form) {
        form.expiry = this.expiry;
        return Unit.INSTANCE;
    }

    public ExpiryUpdate(ExpiryDate expiry) {
        // Lambda takes the arity, 1 for the single form argument.
        super(1);
        this.expiry = expiry;
    }
}
