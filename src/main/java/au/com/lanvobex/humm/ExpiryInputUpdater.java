/*
 * A Kotlin Function1 built in Java: the constructor captures one ExpiryDate, and each invoke
 * assigns that same instance to the given Medicare form's expiry, replacing what it held, then
 * returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held date as the expiry of the Medicare card form.
 */
public final class ExpiryInputUpdater extends Lambda<Unit> implements Function1<CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm, Unit> {
    public final ExpiryDate expiry;

    @Override
    public Unit invoke(CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm form) {
        form.expiry = this.expiry;
        return Unit.INSTANCE;
    }

    public ExpiryInputUpdater(ExpiryDate expiry) {
        // Lambda takes the arity, 1 for the single form argument.
        super(1);
        this.expiry = expiry;
    }
}
