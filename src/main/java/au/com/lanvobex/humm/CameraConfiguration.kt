package au.com.lanvobex.humm

/**
 * What a camera screen asks of the camera: a selector per setting, each choosing from what the open
 * camera supports (Device turns them into CameraParameters), and the callback that
 * gets the preview frames. The names are the camera screen's: frameProcessorSelector chooses the
 * preview frame-rate range, imageFormatSelector the anti-banding mode, photoSelector the picture
 * size and fpsSelector the preview size. startCamera applies cameraParameters to the opened camera
 * once it is configured.
 */
data class CameraConfiguration(
    val flashSelector: (Iterable<Flash>) -> Flash?,
    val focusSelector: (Iterable<FocusMode>) -> FocusMode?,
    val jpegFrameProcessorCallback: ((Frame) -> Unit)?,
    val frameProcessorSelector: (Iterable<FpsRange>) -> FpsRange?,
    val imageFormatSelector: (Iterable<AntiBandingMode>) -> AntiBandingMode?,
    val photoSelector: (Iterable<Resolution>) -> Resolution?,
    val fpsSelector: (Iterable<Resolution>) -> Resolution?,
    val cameraParameters: CameraParameters = CameraParameters()
)
