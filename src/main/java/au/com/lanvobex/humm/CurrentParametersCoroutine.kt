/*
 * Awaits the selected camera, logs the call, then awaits its parameters.
 */
package au.com.lanvobex.humm

suspend fun Device.getCurrentParameters(): CameraParameters {
    val camera = selectedCameraDevice.await()
    camera.logger.recordMethod()
    return camera.cameraParameters.await()
}
