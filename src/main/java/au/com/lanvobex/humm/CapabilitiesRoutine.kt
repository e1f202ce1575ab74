package au.com.lanvobex.humm

import kotlinx.coroutines.runBlocking

/**
 * runBlocking holds the calling thread until capabilities are available.
 */
fun ConfigurationProvider.getCapabilities(): Capabilities = runBlocking {
  val cameraDevice = selectedCamera.await().also { it.readiness.block() }
  cameraDevice.capabilities.await()
}
