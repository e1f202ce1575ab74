/*
 * Function object that stores one string and, when invoked, writes it into a PassportState form's
 * gender.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CapturePassportFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the gender of the given form.
 */
public final class GenderUpdateAction extends Lambda<Unit> implements Function1<CapturePassportFragment.CapturePassportViewModel.PassportState, Unit> {
    public final String value;

    @Override
    public Unit invoke(CapturePassportFragment.CapturePassportViewModel.PassportState form) {
        // Overwrites whatever gender the form held, null included.
        form.gender = this.value;
        return Unit.INSTANCE;
    }

    public GenderUpdateAction(String value) {
        // Passes arity 1 to Lambda, matching the one-argument invoke.
        super(1);
        this.value = value;
    }
}
