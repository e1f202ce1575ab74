/*
 * Passes LiveData updates of LoadingState to ResetPasswordFragment.bindState. Kind 0 is registered
 * on the entry model's messages and kind 1 on the screen's own. Both branches do the same cast and
 * redraw, so the kind only tells the two observers apart.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import androidx.lifecycle.Observer;

import au.com.lanvobex.humm.LoadingState;

public final class StatusObserver<T> implements Observer<T> {
    public final int kind;
    public final Object target;

    public StatusObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.kind;
        if (i == 0) {
            LoadingState loadingState = (LoadingState) t;
            ResetPasswordFragment fragment = (ResetPasswordFragment) this.target;
            ResetPasswordFragment.bindState(fragment, loadingState);
        } else if (i == 1) {
            LoadingState loadingState = (LoadingState) t;
            ResetPasswordFragment fragment = (ResetPasswordFragment) this.target;
            ResetPasswordFragment.bindState(fragment, loadingState);
        } else {
            throw null;
        }
    }
}
