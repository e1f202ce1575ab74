/*
 * Sends debounced text from the password form into the CapturePasswordViewModel, with the index
 * choosing the password or its confirmation. After storing the text, it asks the last evaluated
 * strength whether the stored password now satisfies it. If it does, strength resets to Valid and
 * the message is hidden; if not, the error stays until the next submit.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.PasswordStrength;
import kotlin.Unit;

/**
 * Text listener for the password form: index 0 updates the password, index 1 its confirmation.
 */
public final class PasswordFieldListener extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * 0 handles the password and 1 the confirmation; any other value makes invoke throw.
     */
    public final int index;
    /**
     * The owning CapturePasswordFragment, cast back on each call.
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
            CapturePasswordFragment.CapturePasswordViewModel viewModel = CapturePasswordFragment.viewModelOf((CapturePasswordFragment)this.target);
            viewModel.passwordConfirmation = it;
            // The check runs against the stored password, not the confirmation text just received.
            if (viewModel.strength.satisfies(viewModel.password)) {
                viewModel.strength = PasswordStrength.Valid.INSTANCE;
                viewModel.hideMessage();
            }
            return unit;
        }
        if (it == null) {
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        }
        CapturePasswordFragment.CapturePasswordViewModel viewModel = CapturePasswordFragment.viewModelOf((CapturePasswordFragment)this.target);
        viewModel.password = it;
        // If satisfies returns true for the new text, an earlier error clears at once without
        // waiting for another submit.
        if (viewModel.strength.satisfies(it)) {
            viewModel.strength = PasswordStrength.Valid.INSTANCE;
            viewModel.hideMessage();
        }
        return unit;
    }

    public PasswordFieldListener(int index, Object target) {
        super(1);
        this.index = index;
        this.target = target;
    }
}
