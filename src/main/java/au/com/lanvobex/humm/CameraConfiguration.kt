package au.com.lanvobex.humm

/**
 * What startCamera applies to the opened camera once it is configured.
 */
class CameraConfiguration(val cameraParameters: CameraParameters = CameraParameters())
