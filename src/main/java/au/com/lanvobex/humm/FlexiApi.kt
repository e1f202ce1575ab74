/*
 * Retrofit turns each annotated suspend function into an HTTP call: the returned value is the
 * decoded body, a non-2xx reply throws, and functions without a return type drop the body. The
 * paths lack a leading slash, so each resolves beneath the base URL's path.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The buyer API (NetworkHost.callBuyerApi / callWithData). Payload maps go out as JSON bodies
 * through Gson; the calls that return a token (login and the OTC checks) get it as the plain body.
 * It also serves the customer's agreements (GetAgreementsSuspend).
 */
interface FlexiApi {
    @GET("api/v1/profile")
    suspend fun fetchProfile(): Profile

    @GET("api/v1/cards")
    suspend fun fetchCards(): List<CreditCard>

    @GET("api/v1/accounts")
    suspend fun fetchAccounts(): List<BankAccount>

    @GET("api/v1/financial-summary")
    suspend fun financialCache(): FinancialSummary

    @GET("api/v1/gift-cards/can-buy")
    suspend fun giftCardCache(): CanBuyGiftCard

    /**
     * The payload map is untyped, so nothing here checks which keys the server expects.
     */
    @POST("api/v1/cards")
    suspend fun addCard(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    @PUT("api/v1/cards/expiry")
    suspend fun updateCardExpiry(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    /**
     * cardId fills the {cardId} segment, so deleteCard(42) hits api/v1/cards/42.
     */
    @DELETE("api/v1/cards/{cardId}")
    suspend fun deleteCard(@Path("cardId") cardId: Int)

    @POST("api/v1/cards/{cardId}/default")
    suspend fun setDefaultCard(@Path("cardId") cardId: Int)

    @GET("api/v1/cards/can-add")
    suspend fun canAdd(): CanAddCardResponse

    @POST("api/v1/login")
    suspend fun login(@Body payload: Map<String, @JvmSuppressWildcards Any?>): String

    @POST("api/v1/registration/otc/validate")
    suspend fun validateRegistrationOtc(@Body payload: Map<String, @JvmSuppressWildcards Any?>): String

    @POST("api/v1/device/otc/validate")
    suspend fun validateDeviceOtc(@Body payload: Map<String, @JvmSuppressWildcards Any?>): String

    @POST("api/v1/password/otc/validate")
    suspend fun validateResetPasswordOtc(@Body payload: Map<String, @JvmSuppressWildcards Any?>): String

    /**
     * identity travels URL-encoded in the query string, with no request body.
     */
    @POST("api/v1/password/otc")
    suspend fun sendResetPasswordOtc(@Query("identity") identity: String)

    @POST("api/v1/password/reset")
    suspend fun resetPasswordWithOtc(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    /**
     * The mobile number goes in the query string; resend uses the same parameter.
     */
    @POST("api/v1/registration/otc")
    suspend fun sendRegistrationOtc(@Query("mobile") mobile: String)

    @POST("api/v1/registration/otc/resend")
    suspend fun resendRegistrationOtc(@Query("mobile") mobile: String)

    /**
     * POST with no body; the server's new Capture comes back.
     */
    @POST("api/v1/registration")
    suspend fun startRegistration(): Capture

    /**
     * The whole Capture goes out as the JSON body, and a Capture comes back in the reply.
     */
    @POST("api/v1/registration/capture")
    suspend fun processCapture(@Body capture: Capture): Capture

    @GET("api/v1/agreements")
    suspend fun fetchAgreements(): Agreements

    @PUT("api/v1/agreements")
    suspend fun updateAgreements(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    @PUT("api/v1/password")
    suspend fun changePassword(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    @PUT("api/v1/address")
    suspend fun changeAddress(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    /**
     * The frequency enum is written into the query string in its string form.
     */
    @PUT("api/v1/payment-frequency")
    suspend fun updatePaymentFrequency(@Query("frequency") frequency: PaymentFrequency)

    /**
     * One page of repayments filtered by mode and status; pageSize and pageIndex choose the page,
     * and getPurchases below pages the same way without a status.
     */
    @GET("api/v1/repayments")
    suspend fun getRepayments(
        @Query("mode") mode: ProductMode,
        @Query("status") status: StatusFilter,
        @Query("sort") sort: SortOrder,
        @Query("pageSize") pageSize: Int,
        @Query("pageIndex") pageIndex: Int
    ): PurchasesResponse<Repayment>

    @GET("api/v1/purchases")
    suspend fun getPurchases(
        @Query("mode") mode: ProductMode,
        @Query("sort") sort: SortOrder,
        @Query("pageSize") pageSize: Int,
        @Query("pageIndex") pageIndex: Int
    ): PurchasesResponse<Purchase>

    @GET("api/v1/purchases/{purchaseId}")
    suspend fun getPurchaseDetails(@Path("purchaseId") purchaseId: Int): PurchaseDetails

    /**
     * Both path parts are URL-encoded into the path, so a '/' inside a reference becomes %2F; the
     * request object goes in the body.
     */
    @PUT("api/v1/repayments/{paymentReference}/{key}")
    suspend fun moveRepayment(
        @Path("paymentReference") paymentReference: String,
        @Path("key") key: String,
        @Body request: MoveRepaymentRequest
    )

    @POST("api/v1/repayments")
    suspend fun makeRepayment(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    /**
     * Cancel and confirm both post a map body to the pending-purchase paths; getPendingPurchase
     * loads one by its approval token.
     */
    @POST("api/v1/purchases/pending/cancel")
    suspend fun cancelPurchase(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    @POST("api/v1/purchases/pending/confirm")
    suspend fun confirmPurchase(@Body payload: Map<String, @JvmSuppressWildcards Any?>)

    /**
     * The token becomes a path segment, URL-encoded, so a '/' in it cannot add a segment.
     */
    @GET("api/v1/purchases/pending/{approvalToken}")
    suspend fun getPendingPurchase(@Path("approvalToken") approvalToken: String): PendingPurchase

    @GET("api/v1/barcodes/wallet")
    suspend fun fetchWalletBarcode(): Barcode

    @GET("api/v1/barcodes/default")
    suspend fun fetchDefaultBarcode(): Barcode

    @GET("api/v1/id-scan")
    suspend fun fetchIdScanDetails(): IdScanDetails
}
