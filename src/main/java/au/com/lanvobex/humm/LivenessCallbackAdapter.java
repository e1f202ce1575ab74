/*
 * Adapts image-load callbacks to a liveness session: frames that arrive through onChunkReceived
 * are forwarded to the session's Liveness instance, and errors become an ActionResult2 with code 5
 * that is delivered to the session's listener. Cancel, start and bitmap events go to the shared
 * defaults in ImageLoadCallbackDefaults, and onFinished only logs. The session's liveness field
 * must be set before frames arrive.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.wellenix.idfb.liveness.Liveness;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LivenessCallbackAdapter implements ImageLoadCallback {
    public final LivenessSession screen;

    public LivenessCallbackAdapter(LivenessSession session) {
        this.screen = session;
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onCancel() {
        ImageLoadCallbackDefaults.onCancel(this);
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onStarted() {
        ImageLoadCallbackDefaults.onStarted(this);
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageLoadCallbackDefaults.onBitmapLoaded(this, bitmap);
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onFinished() {
        Logger.info(LivenessConstants.TAG, "onCameraReady()");
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onChunkReceived(byte[] frame, Integer width, Integer height) {
        // A null frame throws at once, and a null liveness in the session throws an
        // uninitialized-property error instead of dropping the frame.
        if (frame != null) {
            Logger.info(LivenessConstants.TAG, "onFrame(...)");
            Logger.debug(LivenessConstants.TAG, "onFrame(...): Frame Size: " + frame.length + " Wide: " + width + " Height: " + height);
            Liveness liveness = this.screen.liveness;
            if (liveness != null) {
                // A missing width or height is sent as 0, so a frame reported without dimensions
                // reaches sendImage as 0 by 0.
                int heightValue = 0;
                int widthValue = width != null ? width.intValue() : 0;
                if (height != null) {
                    heightValue = height.intValue();
                }
                liveness.sendImage(frame, widthValue, heightValue);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("liveness");
            throw null;
        }
        Intrinsics.throwParameterIsNullException("frame");
        throw null;
    }

    @Override // au.com.lanvobex.humm.ImageLoadCallback
    public void onError(Exception exc) {
        Logger.info(LivenessConstants.TAG, StringBuilders.builder(" onError() -> ").append(exc.getLocalizedMessage()).toString());
        Logger.error(LivenessConstants.TAG, " onError() -> Code: 5 -> Message: " + exc.getLocalizedMessage());
        String localizedMessage = exc.getLocalizedMessage();
        // Code 5 matches the logged error line, and a null localized message becomes an empty
        // string, so the result always carries a non-null message.
        ActionResult2 actionResult2 = new ActionResult2(5, localizedMessage == null ? "" : localizedMessage);
        // Forwards the error to the session's listener, if one is set.
        final class ErrorDelivery extends Lambda<Unit> implements Function0<Unit> {
            ErrorDelivery() {
                super(0);
            }

            @Override
            public Unit invoke() {
                Objects.requireNonNull(LivenessCallbackAdapter.this.screen);
                LivenessManager.Listener listener = LivenessCallbackAdapter.this.screen.listener;
                if (listener != null) {
                    listener.onError(actionResult2);
                }
                return Unit.INSTANCE;
            }
        }
        // Delivery is handed to the runner from LivenessSession.uiRunner rather than made here
        // directly, and the listener field is read only when that runner invokes ErrorDelivery.
        LivenessSession.uiRunner(this.screen).runOnUi(new ErrorDelivery());
    }
}
