package au.com.lanvobex.humm

import android.os.Bundle
import androidx.navigation.NavArgs
import au.com.lanvobex.humm.services.models.PaymentResponse

/**
 * The navigation arguments of the checkout page: the payment the BPay screens requested, put in
 * the bundle under "paymentData" by BPayHomeToPaymentWebviewDirections and
 * PaySavedBillerToPaymentWebviewDirections.
 */
data class PaymentWebviewArgs(@JvmField val paymentResponse: PaymentResponse) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("paymentData", paymentResponse)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentWebviewArgs {
            bundle.classLoader = PaymentWebviewArgs::class.java.classLoader
            require(bundle.containsKey("paymentData")) { "Required argument \"paymentData\" is missing and does not have an android:defaultValue" }
            val paymentResponse = bundle.getParcelable<PaymentResponse>("paymentData")
                ?: throw IllegalArgumentException("Argument \"paymentData\" is marked as non-null but was passed a null value.")
            return PaymentWebviewArgs(paymentResponse)
        }
    }
}
