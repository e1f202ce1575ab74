/*
 * Writes its stored string, fixed at construction, into the form's colour and returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sets the colour of a Medicare form. */
public final class SetTextLambda extends Lambda<Unit>
        implements Function1<CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm, Unit> {
    public final String value;

    @Override
    public Unit invoke(CaptureMedicareFragment.CaptureMedicareViewModel.MedicareForm form) {
        form.colour = value;
        return Unit.INSTANCE;
    }

    public SetTextLambda(String value) {
        // Arity one, matching the single form argument.
        super(1);
        this.value = value;
    }
}
