package au.com.lanvobex.humm

import android.content.Context
import android.util.Log
import com.renvovo.idscan.bento.enterprice.AdditionalDataEntry
import com.renvovo.idscan.bento.enterprice.Credentials
import com.renvovo.idscan.bento.enterprice.InputImage
import com.renvovo.idscan.bento.enterprice.RequestSend
import com.renvovo.idscan.bento.enterprice.ResponseLogin
import com.renvovo.idscan.bento.enterprice.ResponseUpload
import com.renvovo.idscan.bento.enterprice.listeners.OnGetJourneyListener
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * Client of the ID-scan enterprise server (a server this build can't have; the app's stand-in
 * server answers these calls in tests). One instance per server: base URL, credentials (a token, or
 * a username and password that are exchanged for one), timeout and public-key pins.
 * Transport errors are reported as 9997 (server unreachable) and 9998 (timeout), HTTP errors with
 * their status code.
 */
open class EnterpriseConfig(
    @JvmField val context: Context,
    @JvmField val baseUrl: String,
    @JvmField var credentials: Credentials?,
    timeoutSeconds: Int,
    /** Upload each capture at once (SubmitDocumentJob) rather than on request. */
    @JvmField val uploadOnCapture: Boolean,
    certificates: List<Certificate>?,
    interceptor: Interceptor?
) {
    /** Seconds. */
    @JvmField
    val timeOut: Int = timeoutSeconds

    @JvmField
    val certificates: List<Certificate> = certificates ?: ArrayList()

    @JvmField
    var debugEnabled: Boolean = false

    /** Receives the answer of the next getJourney call (set by CustomerJourney). */
    @JvmField
    var getJourneyListener: OnGetJourneyListener? = null

    @JvmField
    val mEnterpriseAPI: EnterpriseApi

    init {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        if (this.certificates.isNotEmpty()) {
            val pinner = CertificatePinner.Builder()
            for (certificate in this.certificates) {
                pinner.add(certificate.host, certificate.pin)
            }
            client.certificatePinner(pinner.build())
        }
        if (interceptor != null) {
            client.addInterceptor(interceptor)
        }
        mEnterpriseAPI = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client.build())
            // Answers come on the main thread, as Retrofit hands them on Android
            .callbackExecutor(ExecutorHolder.MAIN_THREAD_EXECUTOR)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EnterpriseApi::class.java)
    }

    fun log(message: String) {
        if (debugEnabled) {
            Log.d(TAG, message)
        }
    }

    /**
     * Uploads one journey step; with no token yet, logs in first and keeps the token in the
     * credentials.
     */
    fun upload(request: UploadRequest, listener: ServerResponseListener) {
        log("upload -> Started")
        val requestCredentials = request.credentials ?: credentials
            ?: throw IllegalArgumentException("80001: Invalid argument: Credentials were not provided")
        val token = requestCredentials.token
        if (token != null) {
            mEnterpriseAPI.upload(bearer(token), toRequestSend(request)).enqueue(UploadResponseCallback(listener))
            return
        }
        mEnterpriseAPI.requestToken(requestCredentials.username, requestCredentials.password, requestCredentials.area, requestCredentials.grantType)
            .enqueue(object : Callback<ResponseLogin> {
                override fun onResponse(call: Call<ResponseLogin>, response: Response<ResponseLogin>) {
                    val newToken = response.body()?.token
                    if (!response.isSuccessful || newToken == null) {
                        listener.onError(response.code(), response.message())
                        return
                    }
                    requestCredentials.setToken_2(newToken)
                    mEnterpriseAPI.upload(bearer(newToken), toRequestSend(request)).enqueue(UploadResponseCallback(listener))
                }

                override fun onFailure(call: Call<ResponseLogin>, t: Throwable) {
                    listener.onError(errorCode(t), t.message.toString())
                }
            })
    }

    /** Asks for the finished journey; the answer goes to getJourneyListener. */
    fun getJourney(token: String, journeyId: String) {
        log("getJourney -> Started")
        mEnterpriseAPI.getJourney(bearer(token), journeyId).enqueue(object : Callback<ResponseJourney> {
            override fun onResponse(call: Call<ResponseJourney>, response: Response<ResponseJourney>) {
                val listener = getJourneyListener ?: return
                if (response.isSuccessful) {
                    listener.onGetJourney(response.body())
                } else {
                    listener.onError(response.code(), response.message())
                }
            }

            override fun onFailure(call: Call<ResponseJourney>, t: Throwable) {
                getJourneyListener?.onError(errorCode(t), t.message.toString())
            }
        })
    }

    /** Sends a liveness result; retried tells a second attempt after a fresh login. */
    fun uploadLiveness(token: String, request: LivenessRequest, retried: Boolean, listener: ServerResponseListener) {
        log("uploadLiveness -> Started, retried: $retried")
        mEnterpriseAPI.uploadLiveness(bearer(token), request).enqueue(UploadResponseCallback(listener))
    }

    /** The upload body: the step's images as InputImages plus its additional data and fields. */
    internal fun toRequestSend(request: UploadRequest): RequestSend {
        val images = ArrayList<InputImage>()
        request.image?.let { images.add(InputImage(it, InputImage.DOCUMENT_IMAGE_NAME)) }
        for (attached in request.attachedImages) {
            images.add(InputImage(attached, InputImage.DOCUMENT_IMAGE_NAME))
        }
        request.selfieImage?.let { images.add(InputImage(it, InputImage.SELFIE_IMAGE_NAME)) }
        val additionalData = ArrayList<AdditionalDataEntry>(request.additionalData)
        for ((name, value) in request.fields) {
            additionalData.add(AdditionalDataEntry(name, value))
        }
        // Bits 2 (means id), 16 (source) and 32 (exclude images) keep RequestSend's defaults.
        return RequestSend(request.journeyId ?: request.documentJourneyId, null,
            if (request.cropFlag == UploadRequest.CropFlag.YES) 0 else 1, images, 0, 0, additionalData, null, 2 or 16 or 32, null)
    }

    /** Hands an upload answer to its listener. */
    internal class UploadResponseCallback(private val listener: ServerResponseListener) : Callback<ResponseUpload> {
        override fun onResponse(call: Call<ResponseUpload>, response: Response<ResponseUpload>) {
            if (response.isSuccessful) {
                listener.onUploaded(response.body())
            } else {
                listener.onError(response.code(), response.message())
            }
        }

        override fun onFailure(call: Call<ResponseUpload>, t: Throwable) {
            listener.onError(errorCode(t), t.message.toString())
        }
    }

    companion object {
        const val TAG = "EnterpriseConfig"

        const val ERROR_UNREACHABLE = 9997

        const val ERROR_TIMEOUT = 9998

        @JvmStatic
        fun bearer(token: String): String = "Bearer $token"

        @JvmStatic
        fun errorCode(t: Throwable): Int = when (t) {
            is SocketTimeoutException -> ERROR_TIMEOUT
            is IOException -> ERROR_UNREACHABLE
            else -> 0
        }
    }
}
