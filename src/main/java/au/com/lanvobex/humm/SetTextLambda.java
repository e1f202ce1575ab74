package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import kotlin.jvm.internal.Lambda;

/** Sets the colour of a Medicare form. */
public final class SetTextLambda extends Lambda
        implements UnaryFunction<CaptureMedicareFragment.Model.MedicareForm, UnitValue> {
    public final String value;

    @Override
    public UnitValue invoke(CaptureMedicareFragment.Model.MedicareForm l) {
        // Mutates the form in place; the UnitValue return carries no data.
        l.colour = value;
        return UnitValue.INSTANCE;
    }

    public SetTextLambda(String value) {
        super(1);
        this.value = value;
    }
}
