/*
 * Receives camera frames and runs recognition on one background thread, blocking the caller until
 * the result is ready. Each frame is stored in the single shared FrameHolder, which is submitted
 * as the task. A non-null Document goes to the callback's onSuccess and the method returns true,
 * logged as FINISHED. A null result returns false, logged as CONTINUE. Interruptions and execution
 * failures go to onError and also return true.
 */
package au.com.lanvobex.humm;

import com.wellenix.ides.Document;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SmartCapturePerformer implements OnCellEventListener {
    public static final String tag;
    public final ScanCallback callback;
    public ExecutorService executor;
    public final FrameHolder frameHolder;


    public SmartCapturePerformer(ScanCallback callback) {
        this.callback = callback;
        // A one-thread pool runs one frame at a time. Because onCellEvent waits on the result, a
        // single caller never changes FrameHolder while its own task runs, but calls from several
        // threads would share the holder.
        this.executor = Executors.newFixedThreadPool(1);
        this.frameHolder = new FrameHolder();

        Logger.debug(tag, "Construction Completed");
    }

    @Override
    public boolean onCellEvent(CellEvent cellEvent, int width, int height) {
        Logger.debug(tag, "onFrameReady()");

        FrameHolder frameHolder = this.frameHolder;
        byte[] frame = cellEvent.frame;
        if (frame != null) {
            frameHolder.data = frame;
            frameHolder.width = width;
            frameHolder.height = height;
            // flipped is set only for the third constant of the event type enum, in declaration
            // order.
            frameHolder.flipped = cellEvent.type.ordinal() == 2;

            try {
                Logger.debug(tag, "onFrameReady() -> Retrieve Result");
                // get() blocks the calling thread until recognition finishes or fails.
                Document document = this.executor.submit(this.frameHolder).get();
                if (document != null) {
                    Logger.debug(tag, "onFrameReady() -> Result");
                    ScanCallback scanCallback = this.callback;
                    // If a document is found but there is no callback, execution falls through to
                    // the CONTINUE path and the method returns false.
                    if (scanCallback != null) {
                        scanCallback.onSuccess(document);
                        Logger.debug(tag, "onFrameReady() -> Result: FINISHED");
                        return true;
                    }
                }
            } catch (InterruptedException e) {
                Logger.debug(tag, "onFrameReady() -> Exception");
                ScanCallback scanCallback = this.callback;
                if (scanCallback != null) {
                    // An interruption usually carries no message; its name stands in for one.
                    String localizedMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                    Intrinsics.checkNotNullExpressionValue(localizedMessage, "e.localizedMessage");
                    scanCallback.onError(localizedMessage);
                }

                return true;
            } catch (ExecutionException e) {
                Logger.debug(tag, "onFrameReady() -> Exception");
                ScanCallback scanCallback = this.callback;
                if (scanCallback != null) {
                    // The message is the description of the failure thrown by the recognition
                    // task.
                    String localizedMessage = e.getLocalizedMessage();
                    Intrinsics.checkNotNullExpressionValue(localizedMessage, "e.localizedMessage");
                    scanCallback.onError(localizedMessage);
                }

                return true;
            }

            Logger.debug(tag, "onFrameReady() -> Result: CONTINUE");
            return false;
        }
        // A null frame is rejected before anything is stored or submitted.
        Intrinsics.throwParameterIsNull("frame");
        throw null;
    }

    static {
        String simpleName = SmartCapturePerformer.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "SmartCapturePerformer::class.java.simpleName");
        tag = simpleName;
    }
}
