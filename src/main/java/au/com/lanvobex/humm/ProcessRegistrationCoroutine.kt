package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

class ProcessRegistrationCoroutine(private val capture: Capture) {

    /**
     * Processes the registration capture through the API
     */
    suspend fun run(scope: FlexiApi): Capture {
        // Exceptions from processCapture reach the caller unchanged.
        return scope.processCapture(capture)
    }
}
