/*
 * Suspends on startRegistration and returns its Capture unchanged.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

suspend fun FlexiApi.startRegistrationRoutine(): Capture {
    return startRegistration()
}
