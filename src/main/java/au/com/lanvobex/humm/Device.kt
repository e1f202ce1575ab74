package au.com.lanvobex.humm

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The cameras of the phone with the choices a screen made for them: which lens to use, where the
 * preview is drawn and how it is scaled. startCamera completes selectedCameraDevice with the
 * chosen camera; closeCamera replaces it with a fresh one.
 */
class Device(
    val logger: CameraLogger,
    val cameras: List<CameraDevice>,
    val lensPositionSelector: (Iterable<LensPosition>) -> LensPosition?,
    val cameraRenderer: CameraRenderer,
    val scaleType: ScaleType,
    val focusPointSelector: FocalPointSelector? = null
) {
    var selectedCameraDevice: CompletableDeferred<CameraDevice> = CompletableDeferred()

    /** Waits for startCamera's choice; rethrows UnsupportedLensException when nothing matched. */
    fun getSelectedCamera(): CameraDevice = runBlocking { selectedCameraDevice.await() }
}
