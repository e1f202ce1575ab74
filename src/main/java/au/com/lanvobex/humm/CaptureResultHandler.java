/*
 * Callback run after a camera capture with a BitmapPhoto or null. A non-null bitmap goes to the
 * fragment's cancelListener and is then recycled, and the capture button is re-enabled. Two tasks
 * are then submitted through the fragment's CameraController2, one wrapping a
 * CameraActionReference and one a CurrentParametersReference. Each resulting Future is wrapped in
 * a PendingResult on the shared pendingResultExecutor, whose outcome is handed to a logging
 * callback.
 */
package au.com.lanvobex.humm;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CaptureResultHandler extends Lambda implements Function1 {
    public final CameraFragmentImpl fragment;

    @Override
    public Object invoke(Object actual) {
        BitmapPhoto photo = (BitmapPhoto) actual;
        if(photo != null) {
            ImageLoadCallback imageLoadCallback = fragment.cancelListener;
            if(imageLoadCallback != null) {
                imageLoadCallback.onBitmapLoaded(photo.bitmap);
            }
            // Recycled as soon as the listener returns, so a listener that needs the pixels later
            // must copy them before returning.
            photo.bitmap.recycle();
        }
        // Re-enabled whether or not a photo arrived, so a null capture result still lets the user
        // press the button again.
        ImageView captureButton = (AppCompatImageView) fragment.requireView().findViewById(com.shophumm.R.id.captureButton);
        Intrinsics.checkExpressionValueIsNotNull(captureButton, "captureButton");
        captureButton.setEnabled(true);
        CameraController2 controller = CameraFragmentImpl.getCamera(fragment);
        // recordMethod is called on the controller's logger before each of the two submits.
        controller.logger.recordMethod();
        Future pendingResult = controller.taskRegistry.submit(new TaskRegistry.Task<>(true, new CameraActionReference(controller.camera)));
        CameraLogger logger = controller.logger;

        if(logger == null) {
            Intrinsics.throwParameterIsNullException("logger");
            throw null;
        }

        ExecutorService pendingResultExecutor = CameraExecutors.pendingResultExecutor;
        Intrinsics.checkExpressionValueIsNotNull(pendingResultExecutor, "pendingResultExecutor");
        (new PendingResult<>(pendingResult, logger, pendingResultExecutor)).whenAvailable(LogFunction.LOGGER_INSTANCE);
        // The controller is fetched from the fragment again rather than reused, so the second task
        // goes to whatever camera the fragment returns at this point.
        controller = CameraFragmentImpl.getCamera(fragment);
        controller.logger.recordMethod();
        pendingResult = controller.taskRegistry.submit(new TaskRegistry.Task<>(true, new CurrentParametersReference(controller.camera)));
        logger = controller.logger;
        if(logger == null) {
            Intrinsics.throwParameterIsNullException("logger");
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(pendingResultExecutor, "pendingResultExecutor");
        (new PendingResult<>(pendingResult, logger, pendingResultExecutor)).whenAvailable(LogAction.INSTANCE);
        return Unit.INSTANCE;
    }

    public CaptureResultHandler(CameraFragmentImpl fragment) {
        // Arity 1 for the Lambda base, matching the single-argument invoke.
        super(1);

        this.fragment = fragment;
    }

}
