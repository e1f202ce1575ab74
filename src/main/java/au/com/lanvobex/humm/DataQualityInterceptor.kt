package au.com.lanvobex.humm

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Added to the data-quality (address) client only: asks for JSON replies, which AddressApi's Gson
 * converter reads.
 */
object DataQualityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
