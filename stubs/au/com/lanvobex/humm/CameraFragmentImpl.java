// Stand-in for the camera (a device): the first commit's CameraFragmentImpl.kt stays left out because the
// Fotoapparat camera stack it drives (CameraController2, its task registry, capture/resize tasks, results and
// some fifteen selector types) is not in the tree. This camera reports itself started once its view is up
// (cancelListener.onFinished, as the preview's start callback does) and then delivers each frame put in front
// of it with show(...) to cancelListener.onChunkReceived while isProcessing is set, and a still photo taken
// with capture() to onBitmapLoaded, as the real fragment does.
package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CameraFragmentImpl extends CameraPopupFragment {
    /** A camera frame: JPEG bytes and the preview size. */
    public static final class Frame {
        public final byte[] image;
        public final int width;
        public final int height;

        public Frame(byte[] image, int width, int height) {
            this.image = image;
            this.width = width;
            this.height = height;
        }
    }

    /** What the lens sees: the frame the camera delivers when it starts and the next photo it takes. */
    public static volatile Frame scene;
    private static CameraFragmentImpl current;

    public boolean isProcessing;
    public int currentFacing;
    private boolean started;

    /** Puts a frame in front of the camera; a started camera delivers it at once. */
    public static void show(byte[] image, int width, int height) {
        scene = new Frame(image, width, height);
        new Handler(Looper.getMainLooper()).post(() -> {
            CameraFragmentImpl camera = current;
            if (camera != null && camera.started) {
                camera.deliver();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentFacing = defaultCameraFacing;
        current = this;
        view.post(() -> {
            if (current != this || !isAdded()) {
                return;
            }
            started = true;
            if (cancelListener != null) {
                cancelListener.onFinished();
            }
            deliver();
        });
    }

    @Override
    public void onDestroyView() {
        if (current == this) {
            current = null;
        }
        started = false;
        super.onDestroyView();
    }

    private void deliver() {
        Frame frame = scene;
        if (frame != null && isProcessing && cancelListener != null) {
            cancelListener.onChunkReceived(frame.image, frame.width, frame.height);
        }
    }

    /** The capture button: a still photo of what the lens sees. */
    public void capture() {
        Frame frame = scene;
        if (cancelListener == null || frame == null) {
            return;
        }
        cancelListener.onStarted();
        Bitmap photo = BitmapFactory.decodeByteArray(frame.image, 0, frame.image.length);
        if (photo != null) {
            cancelListener.onBitmapLoaded(photo);
        } else {
            cancelListener.onError3(new IllegalStateException("The photo could not be decoded"));
        }
    }
}
