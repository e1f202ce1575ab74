/*
 * Captures a string at construction. Each invocation checks the form, then the captured string,
 * before writing, so a null in either place leaves the form untouched.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the given string in the form's fullName field and returns Unit.INSTANCE.
 */
public final class MedicareNumberSetter extends Lambda<Unit> implements Function1<CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm, Unit>
{
    public final String value;

    @Override
    public Unit invoke(CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm form) {
        if (form == null) {
            Intrinsics.throwParameterIsNullException("l");
            throw null;
        }
        // The captured value is not checked in the constructor, so a null one fails on every
        // invocation rather than at creation.
        String value = this.value;
        if (value == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        form.fullName = value;
        return Unit.INSTANCE;
    }

    public MedicareNumberSetter(String value) {
        super(1);
        this.value = value;
    }
}
