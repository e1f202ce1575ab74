/*
 * Wraps the payments API's BPay calls and copies successful results into the local biller store.
 * Listing billers or bills writes a non-null successful body through dao.edit. Deleting a biller
 * removes it locally only after the server accepts the delete. Payment and edit calls build a JSON
 * body from their arguments and leave the store untouched. Every method hands back the Retrofit
 * response, so callers still see failures.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.PaymentResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import retrofit2.Response

class BPayService (private val dao: BillerDao, private val networkService: NetworkHost) {
    suspend fun getAllBillers() : Response<List<Biller>> {
        val billers = networkService.paymentsApi.bPay()
        if (billers.isSuccessful) {
            val body = billers.body()
            if (body != null){
                // A successful response with a null body is skipped, so the store keeps its
                // previous billers.
                dao.edit { dao ->
                    dao.storeBillers(body)
                }
            }
        }
        return billers
    }
    suspend fun getBillerSuggestions(query : String) : List<BillerSuggestion> {
        // Retrofit gives a null body for unsuccessful responses, so a failed lookup becomes an
        // empty list instead of an error.
        return networkService.paymentsApi.suggestBillers(query).body() ?: listOf()
    }
    suspend fun getAllBills() : Response<List<Bill>> {
        val bills = networkService.paymentsApi.bPayBills()
        if (bills.isSuccessful) {
            bills.body()?.let {
                dao.edit { dao ->
                    dao.storeBills(it)
                }
            }
        }
        return bills
    }
    suspend fun deleteBillerById(billerId : String) : Response<String>{
        val billers = networkService.paymentsApi.deleteSavedBiller(billerId)
        if (billers.isSuccessful) {
            // Runs only on success, so a rejected delete leaves the stored biller in place.
            dao.edit { dao -> dao.deleteBiller(billerId) }
        }
        return billers
    }
    suspend fun makePayment(billerName : String, billerCode : String, amount : String, crn : String, saveBiller : Boolean, redirectUrl : String) : Response<PaymentResponse>{
        // The amount goes out as a JSON string, not a number, while saveBiller stays a JSON
        // boolean.
        return networkService.paymentsApi.payBills(
            JsonObject(mapOf(
                "billerName" to JsonPrimitive(billerName),
                "billerCode" to JsonPrimitive(billerCode),
                "amount" to JsonPrimitive(amount),
                "crn" to JsonPrimitive(crn),
                "saveBiller" to JsonPrimitive(saveBiller),
                "redirectUrl" to JsonPrimitive(redirectUrl)
            ))
        )
    }
    suspend fun editBiller(billerId : String, billerName : String, billerCode : String, billerCrn : String) : Response<String>{
        // This body uses the key "billerCRN", unlike "crn" in the payment body.
        return networkService.paymentsApi.editBiller(
            billerId,
            JsonObject(mapOf(
                "billerName" to JsonPrimitive(billerName),
                "billerCode" to JsonPrimitive(billerCode),
                "billerCRN" to JsonPrimitive(billerCrn)
            ))
        )
    }
}
