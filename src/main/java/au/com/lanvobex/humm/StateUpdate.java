package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the state of issue of the given form.
 */
public final class StateUpdate extends Lambda<Unit> implements Function1<CaptureLicenceFragment.LicenceViewModel.Licence, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureLicenceFragment.LicenceViewModel.Licence form) {
        form.state = this.value;
        return Unit.INSTANCE;
    }

    public StateUpdate(String value) {
        super(1);
        this.value = value;
    }
}
