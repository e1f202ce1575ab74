/*
 * Navigation action that carries an optional PaymentResponse from the BPay home fragment to the
 * payment webview fragment. The navigation component reads the action id and the argument bundle
 * built here. Equality, hashing and the string form depend only on paymentData.
 */
package au.com.lanvobex.humm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import au.com.lanvobex.humm.services.models.PaymentResponse
import com.shophumm.R
import java.io.Serializable

public class BPayHomeToPaymentWebviewDirections(
  public val paymentData: PaymentResponse?
) : NavDirections {
  public override fun getActionId(): Int
    = R.id.action_BPayHomeFragment_to_PaymentWebviewFragment

  public override fun getArguments(): Bundle
    {
      val result = Bundle()
      // The branch is chosen from the declared class PaymentResponse, not from the runtime value,
      // so every instance takes the same branch. Parcelable is checked before Serializable.
      if (Parcelable::class.java.isAssignableFrom(PaymentResponse::class.java)) {
        result.putParcelable("paymentData", this.paymentData as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PaymentResponse::class.java)) {
        result.putSerializable("paymentData", this.paymentData as Serializable)
      } else {
        throw UnsupportedOperationException(PaymentResponse::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other::class != this::class) return false

    other as BPayHomeToPaymentWebviewDirections

    if (this.paymentData != other.paymentData) return false

    return true
  }

  public override fun hashCode(): Int {
    // A null paymentData hashes to 0.
    return paymentData?.hashCode() ?: 0
  }

  public override fun toString(): String {
    return "ActionBPayHomeFragmentToPaymentWebviewFragment(paymentData=$paymentData)"
  }
}
