/*
 * A navigation action from the saved-biller screen to the payment webview that carries one
 * PaymentResponse under the key "paymentData". getArguments checks the class to store it as
 * Parcelable or Serializable and throws when it is neither. Equality and hash use only the payment
 * data, so two actions with equal data compare equal.
 */
package au.com.lanvobex.humm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import au.com.lanvobex.humm.services.models.PaymentResponse
import com.shophumm.R
import java.io.Serializable

class PaySavedBillerToPaymentWebviewDirections(val paymentData: PaymentResponse?) : NavDirections {
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            // The check is made on the class, not on the instance, so a null paymentData still
            // takes this branch.
            if (Parcelable::class.java.isAssignableFrom(PaymentResponse::class.java)) {
                result.putParcelable("paymentData", this.paymentData as Parcelable)
            } else {
                // Serializable is used only when Parcelable does not apply.
                if (!Serializable::class.java.isAssignableFrom(PaymentResponse::class.java)) {
                    throw UnsupportedOperationException(PaymentResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putSerializable("paymentData", this.paymentData as Serializable)
            }
            return result
        }

    override fun getActionId(): Int
        = R.id.action_PaySavedBillerFragment_to_PaymentWebviewFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaySavedBillerToPaymentWebviewDirections) return false
        if (paymentData != other.paymentData) return false
        return true
    }

    override fun hashCode(): Int {
        // A null payment hashes to 0.
        return paymentData?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionPaySavedBillerFragmentToPaymentWebviewFragment(paymentData=$paymentData)"
    }
}
