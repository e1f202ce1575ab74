/*
 * Applies a new camera configuration and then rewires preview-frame delivery to match it. The
 * Device is invoked on the holder to build the configuration, and the holder's parameters are
 * updated before logging. The preview stream's shared buffer list is edited only under its own
 * lock. With no frame processor, the preview callback is removed. Otherwise an NV21 frame buffer
 * is queued and a PreviewFrameCallback is installed.
 */
package au.com.lanvobex.humm

import android.graphics.ImageFormat

internal class CameraPreviewUpdateCoroutine(private val routine: Device,
                                            private val cameraHolder: CameraDevice) {

  suspend operator fun invoke() {
    val config = routine(cameraHolder)
    val callbackBuffer = routine.configuration.jpegFrameProcessorCallback
    cameraHolder.updateParameters(config)
    cameraHolder.logger.recordMethod()

    val previewStream = cameraHolder.previewStream
    // Emptied on both branches, so a processor from an earlier configuration never stays
    // registered.
    synchronized(previewStream.buffers) { previewStream.buffers.clear() }

    if (callbackBuffer == null) {
      previewStream.camera.setPreviewCallbackWithBuffer(null)
    } else {
      synchronized(previewStream.buffers) { previewStream.buffers.add(callbackBuffer) }
      val camera = previewStream.camera
      val parameters = camera.parameters
      if (parameters.previewFormat != ImageFormat.NV21) {
        throw UnsupportedOperationException("Only NV21 preview format is supported")
      }
      previewStream.previewSize = with(parameters.previewSize) { Resolution(width, height) }
      // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes for
      // one frame buffer.
      val bufferSize =
        (parameters.previewSize.run { width * height } * ImageFormat.getBitsPerPixel(
          ImageFormat.NV21
        )) / 8
      camera.addCallbackBuffer(ByteArray(bufferSize))
      previewStream.camera.setPreviewCallbackWithBuffer(PreviewFrameCallback(previewStream))
    }
  }
}
