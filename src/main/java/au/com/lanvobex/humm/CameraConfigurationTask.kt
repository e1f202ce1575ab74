package au.com.lanvobex.humm

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * The block prepareCamera runs through runBlockingTask: it waits until the opened camera's
 * capabilities are known and logs them, so the parameters applied next can rely on them. It is a
 * suspend block of type `suspend CoroutineScope.() -> Unit` written as its Function2 form.
 */
class CameraConfigurationTask(
    private val device: Device,
    private val cameraDevice: CameraDevice,
    private val completion: Continuation<Any?>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val capabilities = cameraDevice.capabilities.getCompleted()
        device.logger.log("Capabilities of the camera: $capabilities")
        return Unit
    }
}
