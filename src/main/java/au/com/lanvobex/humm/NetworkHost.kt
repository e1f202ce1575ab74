/*
 * Builds one Retrofit service per backend at construction, each on its own OkHttp client with
 * 45-second timeouts, and runs calls through wrappers that rethrow Retrofit's HttpException as
 * ApiHttpException. The buyer, payments and gift-card clients each get a HeaderInterceptor built
 * from this host and a PaymentChannel, while the address client gets DataQualityInterceptor. The
 * token field starts null and is set by setToken.
 */
package au.com.lanvobex.humm

import android.content.Context
import com.shophumm.BuildConfig
import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

class NetworkHost(
    context: Context,
    @JvmField val instrumentationService: CrashReporter,
    @JvmField val stateService: SecureStorage
) {
    /**
     * Null until setToken succeeds, and public and mutable, so any holder of this host can read or
     * overwrite it.
     */
    @JvmField var token: String? = null

    /**
     * This is the only service built with a non-empty pin list, and it is reached through
     * callBuyerApi and callWithData.
     */
    private val buyerApi: FlexiApi =
        buildService(FlexiApi::class.java, BuildConfig.BUYER_API_URL, BuildConfig.API_PINS) {
            it.configureClient(PaymentChannel.APP)
        }

    /**
     * Both payments services share one base URL but get different channels, and both use the
     * kotlinx converter instead of Gson.
     */
    val paymentsApi: NetworkApi =
        buildService(NetworkApi::class.java, BuildConfig.PAYMENTS_API_URL, emptyArray(), false) {
            it.configureClient(PaymentChannel.BPAY)
        }

    val paymentsService: GiftCardApi =
        buildService(GiftCardApi::class.java, BuildConfig.PAYMENTS_API_URL, emptyArray(), false) {
            it.configureClient(PaymentChannel.GIFTCARD)
        }

    private val dataQualityApi: AddressApi =
        buildService(AddressApi::class.java, BuildConfig.DATA_QUALITY_API_URL, emptyArray()) {
            it.addInterceptor(DataQualityInterceptor)

            it
        }

    /**
     * Adds to the client a new HeaderInterceptor built from this host and the given channel.
     */
    private fun OkHttpClient.Builder.configureClient(channel: PaymentChannel): OkHttpClient.Builder = this.apply {
        addInterceptor(HeaderInterceptor(this@NetworkHost, channel))
    }

    /**
     * An empty string or the literal {} throws IllegalArgumentException and leaves token
     * unchanged. Any other value has every double quote stripped, so "abc" with quotes is stored
     * as abc.
     */
    fun setToken(jwtToken: String) {
        if (jwtToken.isEmpty() || jwtToken == "{}") {
            throw IllegalArgumentException("Invalid token is received.")
        }
        token = jwtToken.replace("\"", "")

    }

    fun getScanType(): String {
        return ScanType.IDSCAN_AND_BSO.value.toString()
    }

    /**
     * Only HttpException is wrapped, and any other failure propagates unchanged.
     */
    suspend fun <T> callBuyerApi(block: suspend (FlexiApi) -> T): T {
        try {
            return block(buyerApi)
        } catch (e: HttpException) {
            throw ApiHttpException(e)
        }
    }

    suspend fun <T> callDataQualityApi(block: suspend (AddressApi) -> T): T {
        try {
            return block(dataQualityApi)
        } catch (e: HttpException) {
            throw ApiHttpException(e)
        }
    }

    /**
     * A fresh empty map is made for each call and dropped afterwards, so nothing else shares it
     * with the block.
     */
    suspend fun <T> callWithData(block: suspend (FlexiApi, MutableMap<String, Any?>) -> T): T {
        val map = mutableMapOf<String, Any?>()
        try {
            return block(buyerApi, map)
        } catch (e: HttpException) {
            throw ApiHttpException(e)
        }
    }

    enum class PaymentChannel {
        BPAY,
        GIFTCARD,
        APP
    }

    fun <T> buildService(
        service: Class<T>,
        domain: String,
        pins: Array<String>,
        useGson: Boolean = true,
        configure: (OkHttpClient.Builder) -> OkHttpClient.Builder = { it }
    ): T {

        // Pins are always bound to the buyer API host
        val pinDomain = HttpUrl.parse("https://buyer-api.example")?.host()!!

        fun OkHttpClient.Builder.addCertificatePin(
            pins: Array<String>
        ): OkHttpClient.Builder {
            this.certificatePinner(CertificatePinner.Builder().add(pinDomain, *pins).build())
            return this
        }


        // Timeouts and pinning are set before configure runs, so interceptors added by callers sit
        // on top of them.
        val b = OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .addCertificatePin(pins)

        val retro = Retrofit.Builder()
            .baseUrl(domain)
            .addConverterFactory(ScalarsConverterFactory.create())
            .apply {
                if (useGson) {
                    addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
                } else {
                    addConverterFactory(
                        KotlinxConverterFactory(Json(JsonConfiguration.Stable),
                            MediaType.parse("application/json")!!)
                    )
                }
            }
            .client(configure(b).build())

        return retro
            .build().create(service)
    }
}
