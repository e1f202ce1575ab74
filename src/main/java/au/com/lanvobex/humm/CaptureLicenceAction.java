/*
 * A no-argument callback that continues registration with the launch identity type, defaulting to
 * licence, and then hides the help message.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.services.models.Capture;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CaptureLicenceAction extends Lambda implements Function0 {
    public CaptureLicenceAction(CaptureDocumentHelpViewModel captureDocumentHelpViewModel) {
        super(0);
        this.viewModel = captureDocumentHelpViewModel;
    }

    public final CaptureDocumentHelpViewModel viewModel;
    public Object invoke() {
        CaptureDocumentHelpViewModel documentHelpViewModel = viewModel;
        // A null launch argument falls back to Capture.IdentityType.LICENCE.
        Capture.IdentityType identityType = documentHelpViewModel.getLaunchArgs();
        if (identityType == null) {
            identityType = Capture.IdentityType.LICENCE;
        }
        String value = identityType.getValue();
        // The type's string value is wrapped in SubmitIdScanFields and passed along with
        // messageData. The message is hidden only after continueRegistration returns.
        documentHelpViewModel.getSessionViewModel().continueRegistration(documentHelpViewModel.messageData, new SubmitIdScanFields(value, null));
        documentHelpViewModel.hideMessage();
        return Unit.INSTANCE;
    }
}
