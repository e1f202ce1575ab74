/*
 * A liveness fragment that stores host, credentials, session key, upload response and listener
 * from its constructor. In onActivityCreated it builds an UploadPresenter from them and sets this
 * fragment as the presenter's view. It gives the presenter a liveness object that reports through
 * LivenessEventListener. It routes camera callbacks to the presenter through
 * LivenessCallbackAdapter, then shows the camera fragment and creates and shows the action
 * fragment.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;

import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;

public final class UploadResultFragment extends LivenessFragment {


    /**
     * Four callbacks: upload done, result, cancel, and error with a code and message.
     */
    public interface UploadListener {
        void onUploaded(ResponseUpload uploadResponse);

        void onResult(ActionResult2 result);

        void onCancel();

        void onError(int code, String message);
    }

    public final String sessionKey;

    public final ResponseUpload uploadResponse;

    public final UploadListener listener;

    public final EnterpriseConfig host;

    public final Credentials credentials;

    @Override
    public void releaseViews() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All constructor values must be set by now, because the presenter is only built at this
        // point; the cast on the next line relies on this assignment.
        this.presenter = new UploadPresenter(this.host, this.credentials, this.sessionKey, this.listener, this.uploadResponse);
        UploadPresenter uploadPresenter = (UploadPresenter) this.getPresenter();
        uploadPresenter.view = this;
        // The liveness object is set on the presenter before the camera is started on the
        // following lines.
        uploadPresenter.liveness = this.initLiveness(new LivenessEventListener(this));
        LivenessCallbackAdapter callbackAdapter = new LivenessCallbackAdapter(uploadPresenter);
        this.initCamera(callbackAdapter);
        this.showCameraFragment();
        // The action fragment is created before it is shown.
        this.createActionFragment();
        this.showActionFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public UploadResultFragment(EnterpriseConfig host, Credentials credentials, UploadListener listener, ResponseUpload uploadResponse, String sessionKey) {
        this.host = host;
        this.credentials = credentials;
        this.listener = listener;
        ((LivenessFragment) this).listener = listener;
        this.uploadResponse = uploadResponse;
        this.sessionKey = sessionKey;
    }
}
