package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;

/**
 * Presenter of the liveness step inside the customer journey (UploadResultFragment): the test's
 * images and result go to the ID-scan server through a LivenessSubmissionHandler for the journey
 * sessionKey; its answer, errors and the user's cancel go to the UploadListener. Written from the
 * calls of UploadResultFragment and LivenessFragment.
 */
public final class UploadPresenter extends LivenessPresenter {
    public final EnterpriseConfig host;
    public final Credentials credentials;
    public final String sessionKey;
    public final UploadResultFragment.UploadListener uploadListener;
    /** The server answer that asked for this liveness step. */
    public final ResponseUpload uploadResponse;
    public final LivenessSubmissionHandler submissionHandler;

    public UploadPresenter(EnterpriseConfig host, Credentials credentials, String sessionKey, UploadResultFragment.UploadListener uploadListener, ResponseUpload uploadResponse) {
        this.host = host;
        this.credentials = credentials;
        this.sessionKey = sessionKey;
        this.uploadListener = uploadListener;
        this.uploadResponse = uploadResponse;
        this.listener = result -> uploadListener.onResult(result);
        this.submissionHandler = new LivenessSubmissionHandler(host, credentials, sessionKey, new ServerResponseListener() {
            @Override
            public void onUploaded(ResponseUpload response) {
                if (view != null) {
                    view.dismissProgress();
                }
                uploadListener.onUploaded(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                uploadListener.onError(errorCode, errorMessage);
            }
        });
        submissionHandler.setOnResultReady(() -> {
            if (view != null) {
                view.runOnUi(() -> {
                    view.showUploadProgress();
                    return kotlin.Unit.INSTANCE;
                });
            }
            return kotlin.Unit.INSTANCE;
        });
        submissionHandler.setOnError((code, message) -> {
            // 9997: server unreachable, 9998: timeout; both offer a retry.
            if (view != null && (code == 9997 || code == 9998)) {
                view.runOnUi(() -> {
                    if (code == 9998) {
                        view.showTimeout();
                    } else {
                        view.showUnreachable();
                    }
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                uploadListener.onError(code, message);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void onProgressOverlayRetry() {
        if (view != null) {
            view.showUploadProgress();
        }
        submissionHandler.getOnRetry().invoke();
    }

    @Override
    public void onProgressOverlayCancel() {
        uploadListener.onCancel();
    }
}
