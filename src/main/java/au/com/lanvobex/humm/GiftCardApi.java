/*
 * Retrofit interface with one suspend-style GET returning a response with a gift card list.
 */
package au.com.lanvobex.humm;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import kotlin.coroutines.Continuation;

public interface GiftCardApi {

    @GET("DGCM/v1/giftCards")
    Object fetchGiftCards(Continuation<? super Response<List<GiftCard>>> callback);
}
