/*
 * Receives debounced text from the licence inputs and writes it in place into the licence of the
 * owning fragment's LicenceViewModel, then hides any shown message. Each kind applies its update
 * object directly and calls hideMessage, the same two steps LicenceViewModel.update performs.
 * owner must be a CaptureLicenceFragment, since every branch casts it.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import au.com.lanvobex.humm.CardNumberUpdate;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.NumberUpdate;
import au.com.lanvobex.humm.StateUpdate;
import kotlin.Unit;

/**
 * Text change handler for the licence state, number and card number inputs.
 * <p>
 * The kind selects the input:
 * - State input characters change, see {@link StateUpdate}
 * - Number input characters change, see {@link NumberUpdate}
 * - Card number input characters change, see {@link CardNumberUpdate}
 */

public final class TextChangeHandler extends Lambda implements Function1 {

    /**
     * Must be 0, 1 or 2; any other value throws only when text arrives, not at construction.
     */
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke(Object p1) {

        final Unit result;
        // In every branch, null text throws before the licence is touched.
        String it = (String) p1;

        result = Unit.INSTANCE;
        switch (this.kind) {
            case 0:

                if (it == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    CaptureLicenceFragment.LicenceViewModel viewModel = CaptureLicenceFragment.viewModelOf((CaptureLicenceFragment) this.owner);

                    // The licence is changed in place, and the next button's visibility is
                    // recomputed only on the next messageData emission.
                    new StateUpdate(it).invoke(viewModel.licence);
                    viewModel.hideMessage();
                    break;

                }
            case 1:

                if (it == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    CaptureLicenceFragment.LicenceViewModel viewModel = CaptureLicenceFragment.viewModelOf((CaptureLicenceFragment) this.owner);

                    new NumberUpdate(it).invoke(viewModel.licence);
                    viewModel.hideMessage();
                    break;
                }

            case 2:
                if (it == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    CaptureLicenceFragment.LicenceViewModel viewModel = CaptureLicenceFragment.viewModelOf((CaptureLicenceFragment) this.owner);

                    new CardNumberUpdate(it).invoke(viewModel.licence);
                    viewModel.hideMessage();
                    break;
                }
            default:
                // Reached only for an unknown kind; throw null raises a NullPointerException.
                throw null;
        }

        // Always Unit, as a Function1 with no meaningful result.
        return result;

    }

    public TextChangeHandler(int kind, Object owner) {
        // Arity 1 matches the single text argument.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }
}
