/*
 * A Kotlin Function1 built in Java: the constructor captures one ExpiryDate, and each invoke
 * assigns that same instance to the given passport state's expiry, replacing its previous value,
 * then returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CapturePassportFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held date as the expiry of the passport form.
 */
public final class ExpiryUpdateAction extends Lambda<Unit> implements Function1<CapturePassportFragment.CapturePassportViewModel.PassportState, Unit> {
    public final ExpiryDate expiry;

    @Override
    public Unit invoke(CapturePassportFragment.CapturePassportViewModel.PassportState form) {
        form.expiry = this.expiry;
        return Unit.INSTANCE;
    }

    public ExpiryUpdateAction(ExpiryDate expiry) {
        // Lambda takes the arity, 1 for the single state argument.
        super(1);
        this.expiry = expiry;
    }
}
