/*
 * Suspends on FlexiApi.canAdd and returns its response unchanged.
 */
package au.com.lanvobex.humm

internal class CanAddCoroutine {

    suspend fun canAdd(service: FlexiApi): CanAddCardResponse {
        return service.canAdd()
    }
}
