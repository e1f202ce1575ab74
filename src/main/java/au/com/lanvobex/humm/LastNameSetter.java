/*
 * A one-argument function object that sets the given FullName's lastName to the string captured at
 * construction and returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureFullNameFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the last name of the given form.
 */
public final class LastNameSetter extends Lambda<Unit> implements Function1<CaptureFullNameFragment.CaptureFullNameViewModel.FullName, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureFullNameFragment.CaptureFullNameViewModel.FullName form) {
        form.lastName = this.value;
        return Unit.INSTANCE;
    }

    public LastNameSetter(String value) {
        // The 1 given to Lambda is its arity, matching Function1.
        super(1);
        this.value = value;
    }
}
