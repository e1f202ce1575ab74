/*
 * Turns a link tapped inside a consent checkbox's text into a call on the login consent fragment's
 * view model to show that agreement for the login screen. The stored id picks the branch, and ids
 * 0 and 1 take the same path.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import au.com.lanvobex.humm.AgreementViewModel;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AgreementLinkHandler extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * Branch selector: LoginConsentFragment passes 0 for the access-seeker checkbox and 1 for the
     * terms checkbox, and any other value makes invoke throw.
     */
    public final int $id;
    public final Object $this;

    public AgreementLinkHandler(int id, Object fragment) {
        super(1);
        this.$id = id;
        this.$this = fragment;
    }

    @Override
    public final Unit invoke(String str) {
        int i = this.$id;
        if (i == 0) {
            if (str != null) {
                ((LoginConsentFragment) this.$this).getViewModel().showAgreementLink(str, AgreementViewModel.AgreementScreen.LOGIN);
                return Unit.INSTANCE;
            }
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        } else if (i == 1) {
            if (str != null) {
                ((LoginConsentFragment) this.$this).getViewModel().showAgreementLink(str, AgreementViewModel.AgreementScreen.LOGIN);
                return Unit.INSTANCE;
            }
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        } else {
            throw null;
        }
    }
}
