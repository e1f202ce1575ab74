/*
 * One-argument callback for the consent fragment that takes a chosen Address. It throws on a null
 * argument, passes an AddressUpdater built from the address to the fragment's view model details,
 * then has the fragment repopulate its documents and returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.consent.CaptureConsentAfterScanFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddressSelectedHandler extends Lambda implements Function1 {
    public final CaptureConsentAfterScanFragment fragment;

    @Override
    public Object invoke(Object obj) {
        Address it = (Address) obj;
        if (it == null) {
            Intrinsics.throwParameterIsNullException("address");
            throw null;
        }
        // Details are updated before populateDocuments runs, so the documents are rebuilt after
        // the new address is in place.
        this.fragment.getViewModel().withDetails(new AddressUpdater(it));
        this.fragment.populateDocuments();
        return Unit.INSTANCE;
    }

    public AddressSelectedHandler(CaptureConsentAfterScanFragment captureConsentAfterScanFragment) {
        super(1);
        this.fragment = captureConsentAfterScanFragment;
    }
}
