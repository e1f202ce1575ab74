/*
 * Takes the text from the two password fields of the reset-password screen, picked by kind: 0
 * stores it as the password and 1 as the confirmation, both in the target fragment's view model.
 * Either case then clears the shown error once passwordRule, the result of the last submit,
 * accepts the current password.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PasswordTextChangeHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final int kind;
    public final Object target;

    public PasswordTextChangeHandler(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(String str) {
        int i = this.kind;
        if (i == 0) {
            ResetPasswordFragment.ResetPasswordViewModel viewModel = ResetPasswordFragment.viewModelOf((ResetPasswordFragment) this.target);
            viewModel.password = str;
            if (viewModel.passwordRule.satisfies(str)) {
                viewModel.clearError();
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            ResetPasswordFragment.ResetPasswordViewModel viewModel = ResetPasswordFragment.viewModelOf((ResetPasswordFragment) this.target);
            viewModel.passwordConfirmation = str;
            // This tests the stored password, not the new confirmation text, so it clears the
            // error on the same condition as kind 0.
            if (viewModel.passwordRule.satisfies(viewModel.password)) {
                viewModel.clearError();
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
