// Stand-in for the EMS (Experian/Cheetah) mobile marketing SDK and the Volley pieces it sends
// with, under the short names the app's code uses for them: EMSMobileSDK (the SDK), xc2 (a
// registration request), vc2/wc2 (its success and error listeners), cd2 (the request queue) and
// ErrorListener; a request error is Volley's own VolleyError. There is no EMS server here, so the
// queue fails every request at once and hands the error to the request's error listener.
package au.com.lanvobex.humm

import android.content.Context
import com.android.volley.VolleyError

interface ErrorListener {
    fun onError(error: VolleyError)
}

class EMSMobileSDK private constructor() {
    /**
     * The SDK's regions; the app picks the endpoint by ordinal (1 sandbox, 2 EU, 3 Japan, any
     * other production).
     */
    enum class Region { PRODUCTION, SANDBOX, EU, JAPAN }

    /** The context the SDK was started with, if any. */
    @JvmField
    var a: Context? = null

    /** The configured region. */
    @JvmField
    var b = Region.PRODUCTION

    private val registrationId = java.util.UUID.randomUUID().toString()

    /** The device's push registration id. */
    fun c(): String = registrationId

    companion object {
        private val instance = EMSMobileSDK()

        @JvmStatic
        fun Default() = instance
    }
}

/** Success listener of a registration request: it receives the server's answer. */
class vc2(val sdk: EMSMobileSDK, val resumer: ErrorListener) {
    var response: String? = null
        private set

    fun onResponse(answer: String) {
        response = answer
    }
}

/** Error listener of a registration request: it passes the error on. */
class wc2(val sdk: EMSMobileSDK, val resumer: ErrorListener) : ErrorListener {
    override fun onError(error: VolleyError) = resumer.onError(error)
}

/** A registration request: HTTP method (1 is POST), URL, listeners, service id and properties. */
class xc2(
    val sdk: EMSMobileSDK,
    val method: Int,
    val url: String,
    val success: vc2,
    val error: wc2,
    val serviceId: Int,
    val properties: Map<String, String?>
)

/** The request queue. */
class cd2 private constructor() {
    val sent = mutableListOf<xc2>()

    fun b() = this

    fun a(request: xc2) {
        sent.add(request)
        request.error.onError(VolleyError("No EMS server: ${request.url} not sent"))
    }

    companion object {
        private val queue = cd2()

        @JvmStatic
        fun a(context: Context?) = queue
    }
}
