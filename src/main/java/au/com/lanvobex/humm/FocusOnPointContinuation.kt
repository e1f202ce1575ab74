package au.com.lanvobex.humm

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/** Focuses the camera on the requested point and waits up to three seconds for autofocus. */
fun fg2.focusOnPoint(focalRequest: ig2): jh2 =
    runBlocking {
        val cameraDevice = c.r()
        cameraDevice.c(focalRequest)

        cameraDevice.j.b()
        val camera = cameraDevice.camera

        val latch = CountDownLatch(1)

        try {
            camera.autoFocus(zf2(latch))
        } catch (e: Exception) {
            cameraDevice.j.a("Failed to perform autofocus using device ${cameraDevice.k.a} e: ${e.message}")
            return@runBlocking jh2.b
        }

        try {
            // A timeout or interrupt still returns jh2.a; only a failed autoFocus call returns
            // jh2.b.
            latch.await(3, TimeUnit.SECONDS)
        } catch (ie: InterruptedException) {
            // ignore
        }

        jh2.a
    }
