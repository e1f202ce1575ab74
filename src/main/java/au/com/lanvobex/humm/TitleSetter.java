/*
 * A one-argument Kotlin function object that sets a full-name form's title to the string it was
 * built with and returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureFullNameFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held text as the title of the given form.
 */
public final class TitleSetter extends Lambda<Unit> implements Function1<CaptureFullNameFragment.CaptureFullNameViewModel.FullName, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureFullNameFragment.CaptureFullNameViewModel.FullName form) {
        form.title = this.value;
        return Unit.INSTANCE;
    }

    public TitleSetter(String value) {
        // The 1 passed up is the function's arity, its one argument.
        super(1);
        this.value = value;
    }
}
