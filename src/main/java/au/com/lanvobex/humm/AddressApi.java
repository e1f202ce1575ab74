/*
 * Declares two suspending Retrofit calls, whose results arrive through the Continuation: address
 * suggestions for a text query, and a breakdown that posts a JSON body plus a country and yields
 * an Address.
 */
package au.com.lanvobex.humm;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface AddressApi {
    @GET("api/address/v1/suggestions")
    @Headers({"Content-Type: application/json"})
    Object getSuggestions(@Query("query") String query, Continuation<? super AddressSearchResponse<Address.AddressSuggestion>> continuation);

    /**
     * encoded = true puts the country value into the URL as given, without percent-encoding it.
     */
    @POST("api/address/v2/breakdown")
    @Headers({"Content-Type: application/json"})
    Object getBreakdown(@Body JsonObject body, @Query(encoded = true, value = "country") String country, Continuation<? super Address> continuation);
}
