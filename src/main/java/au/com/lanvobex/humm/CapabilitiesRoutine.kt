/*
 * Blocks the calling thread while awaiting the selected camera device, its readiness, then its
 * capabilities.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.runBlocking

fun Device.getCapabilities(): Capabilities = runBlocking {
  val cameraDevice = selectedCameraDevice.await().also { it.readiness.block() }
  cameraDevice.capabilities.await()
}
