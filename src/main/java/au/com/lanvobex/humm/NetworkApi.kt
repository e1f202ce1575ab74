/*
 * Retrofit endpoints for BPay: listing, suggesting, editing and deleting saved billers, listing
 * bills and paying them. Each is a suspend function returning the raw Response, so an error status
 * comes back as a value whose code and body the caller checks.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.PaymentResponse
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The payments API (NetworkHost.paymentsApi, used by BPayService). Bodies and replies go through
 * kotlinx serialization.
 */
interface NetworkApi {
    @GET("bpay/v1/billers")
    suspend fun bPay(): Response<List<Biller>>

    @GET("bpay/v1/billers/suggestions")
    suspend fun suggestBillers(@Query("query") query: String): Response<List<BillerSuggestion>>

    @GET("bpay/v1/bills")
    suspend fun bPayBills(): Response<List<Bill>>

    @DELETE("bpay/v1/billers/{billerId}")
    suspend fun deleteSavedBiller(@Path("billerId") billerId: String): Response<String>

    /**
     * The payment body is a prebuilt JsonObject, so its field names come from the caller rather
     * than from a typed class.
     */
    @POST("bpay/v1/payments")
    suspend fun payBills(@Body payment: JsonObject): Response<PaymentResponse>

    @PUT("bpay/v1/billers/{billerId}")
    suspend fun editBiller(@Path("billerId") billerId: String, @Body biller: JsonObject): Response<String>
}
