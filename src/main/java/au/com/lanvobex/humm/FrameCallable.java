/*
 * Base for a Callable that works on one frame; callers fill frameData, width and height before the
 * task runs.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.Callable;

public abstract class FrameCallable<T> implements Callable<T> {
    public byte[] frameData;

    public int width;

    public int height;

    /**
     * Throws an UninitializedPropertyAccessException naming mFrame if frameData was never set.
     */
    public final byte[] getFrame() {
        byte[] frame = this.frameData;
        if (frame != null) {
            return frame;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mFrame");
        throw null;
    }
}
