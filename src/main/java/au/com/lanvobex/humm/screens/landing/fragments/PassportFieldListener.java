/*
 * Sends debounced text from the passport form into the CapturePassportViewModel. The index picks
 * which PassportState field an update action writes, and each edit then hides any shown message.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.GenderUpdateAction;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.NumberUpdateAction;
import kotlin.Unit;

/**
 * Text listener for the passport form: index 0 updates the number, index 1 the gender.
 */
public final class PassportFieldListener extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * 0 writes the number and 1 the gender; any other value makes invoke throw.
     */
    public final int index;
    /**
     * The owning CapturePassportFragment, cast back on each call to reach its view model.
     */
    public final Object target;

    @Override
    public final Unit invoke(String it) {
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        if (index != 0) {
            if (index != 1) {
                throw null;
            }
            if (it == null) {
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }
            CapturePassportFragment.CapturePassportViewModel viewModel = CapturePassportFragment.viewModelOf((CapturePassportFragment)this.target);
            // Applied straight to the shared passport object rather than through applyState, with
            // the message hidden just after.
            new GenderUpdateAction(it).invoke(viewModel.passport);
            viewModel.hideMessage();
            return unit;
        }
        if (it == null) {
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        }
        CapturePassportFragment.CapturePassportViewModel viewModel = CapturePassportFragment.viewModelOf((CapturePassportFragment)this.target);
        new NumberUpdateAction(it).invoke(viewModel.passport);
        viewModel.hideMessage();
        return unit;
    }

    public PassportFieldListener(int index, Object target) {
        super(1);
        this.index = index;
        this.target = target;
    }
}
