/*
 * Turns text changes from the four Medicare text inputs into form updates. fieldIndex, fixed when
 * the listener is built, chooses which setter object is applied to the form of the fragment's view
 * model. Each case then calls hideMessage, as updateForm does. fragment must be a
 * CaptureMedicareFragment, because every case casts it to one.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.MedicareNumberSetter;
import au.com.lanvobex.humm.SetNumberAction2;
import au.com.lanvobex.humm.SetRefNoAction;
import au.com.lanvobex.humm.SetTextLambda;
import kotlin.Unit;

public final class FieldChangeListener extends Lambda<Unit> implements Function1<String, Unit> {
    // 0 full name, 1 number, 2 colour, 3 reference number
    public final int fieldIndex;
    /**
     * Typed as Object; each case casts it to CaptureMedicareFragment.
     */
    public final Object fragment;

    public FieldChangeListener(int fieldIndex, Object fragment) {
        super(1);
        this.fieldIndex = fieldIndex;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(String str) {
        // The view model is looked up on every call rather than stored, so the listener always
        // uses the fragment's current view model.
        switch (this.fieldIndex) {
            case 0:
                CaptureMedicareFragment.CaptureMedicareViewModel viewModelOf = CaptureMedicareFragment.viewModelOf((CaptureMedicareFragment) this.fragment);
                new MedicareNumberSetter(str).invoke(viewModelOf.form);
                viewModelOf.hideMessage();
                return Unit.INSTANCE;
            case 1:
                CaptureMedicareFragment.CaptureMedicareViewModel viewModelOf2 = CaptureMedicareFragment.viewModelOf((CaptureMedicareFragment) this.fragment);
                new SetNumberAction2(str).invoke(viewModelOf2.form);
                viewModelOf2.hideMessage();
                return Unit.INSTANCE;
            case 2:
                CaptureMedicareFragment.CaptureMedicareViewModel viewModelOf3 = CaptureMedicareFragment.viewModelOf((CaptureMedicareFragment) this.fragment);
                new SetTextLambda(str).invoke(viewModelOf3.form);
                viewModelOf3.hideMessage();
                return Unit.INSTANCE;
            case 3:
                CaptureMedicareFragment.CaptureMedicareViewModel viewModelOf4 = CaptureMedicareFragment.viewModelOf((CaptureMedicareFragment) this.fragment);
                new SetRefNoAction(str).invoke(viewModelOf4.form);
                viewModelOf4.hideMessage();
                return Unit.INSTANCE;
            // Any index outside 0 to 3 throws a NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
