package au.com.lanvobex.humm

import retrofit2.http.GET

/**
 * The user part of the buyer API: the customer's agreements (GetAgreementsSuspend).
 */
interface UserApi {
    @GET("api/v1/agreements")
    suspend fun fetchAgreements(): Agreements
}
