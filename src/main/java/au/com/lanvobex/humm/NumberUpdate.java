/*
 * A one-argument Kotlin function object that copies its captured string into a licence form's
 * number field and returns Unit, for use as an update of that form.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the licence number of the given form.
 */
public final class NumberUpdate extends Lambda<Unit> implements Function1<CaptureLicenceFragment.LicenceViewModel.Licence, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureLicenceFragment.LicenceViewModel.Licence form) {
        form.number = this.value;
        return Unit.INSTANCE;
    }

    public NumberUpdate(String value) {
        super(1);
        this.value = value;
    }
}
