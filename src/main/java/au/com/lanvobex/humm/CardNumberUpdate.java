package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the licence card number of the given form.
 */
public final class CardNumberUpdate extends Lambda<Unit> implements Function1<CaptureLicenceFragment.LicenceViewModel.Licence, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureLicenceFragment.LicenceViewModel.Licence form) {
        form.cardNumber = this.value;
        return Unit.INSTANCE;
    }

    public CardNumberUpdate(String value) {
        super(1);
        this.value = value;
    }
}
