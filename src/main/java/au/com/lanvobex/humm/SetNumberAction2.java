/*
 * A one-argument Kotlin lambda object: invoke sets the given MedicareForm's number to the string
 * captured at construction, then returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the Medicare card number of the given form.
 */
public final class SetNumberAction2 extends Lambda<Unit> implements Function1<CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm form) {
        // The form is changed in place and the same text is written on every call, so reusing the
        // lambda on another form copies the same number.
        form.number = this.value;
        return Unit.INSTANCE;
    }

    public SetNumberAction2(String value) {
        // Arity 1 for Lambda, matching invoke's single form parameter.
        super(1);
        this.value = value;
    }
}
