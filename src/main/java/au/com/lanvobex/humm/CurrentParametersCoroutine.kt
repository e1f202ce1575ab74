package au.com.lanvobex.humm

suspend fun ConfigurationProvider.getCurrentParameters(): CameraParameters {
    val camera = selectedCamera.await()
    // Runs before the value is read. Its return value is discarded.
    camera.logger.recordMethod()
    return camera.cameraParameters.await()
}
