/*
 * Carries the fields of a payment response as plain strings and lets them cross Android component
 * boundaries as a Parcelable. writeToParcel writes all sixteen fields as strings in declaration
 * order, and CREATOR rebuilds the object by reading them back in that same order, so the two lists
 * must stay in step. The companion's serializer() hands kotlinx-serialization the
 * PaymentResponseSerializer object instead of a generated one.
 */
package au.com.lanvobex.humm.services.models

import android.os.Parcel
import android.os.Parcelable
import au.com.lanvobex.humm.AmountSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponse(
    val x_currency: String,
    val x_bpay_code: String,
    val x_bpay_crn: String,
    @Serializable(with = AmountSerializer::class) val x_amount: String,
    val x_reference: String,
    val x_customer_billing_country: String,
    val x_shop_name: String,
    val x_invoice: String,
    val x_test: String,
    val x_description: String,
    val x_customer_email: String,
    val x_url_callback: String,
    val x_url_cancel: String,
    val x_url_complete: String,
    val x_jwt: String,
    val x_signature: String
) : Parcelable {

    override fun describeContents(): Int {
        // Zero signals that the parcel holds no special objects such as file descriptors.
        return 0
    }

    /**
     * The write order is the wire format: adding, removing or reordering a field here without the
     * same change in createFromParcel shifts every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(x_currency)
            writeString(x_bpay_code)
            writeString(x_bpay_crn)
            writeString(x_amount)
            writeString(x_reference)
            writeString(x_customer_billing_country)
            writeString(x_shop_name)
            writeString(x_invoice)
            writeString(x_test)
            writeString(x_description)
            writeString(x_customer_email)
            writeString(x_url_callback)
            writeString(x_url_cancel)
            writeString(x_url_complete)
            writeString(x_jwt)
            writeString(x_signature)
        }
    }

    companion object {
        /** Found by kotlinx-serialization 0.20.0 through the companion (no generated serializer). */
        fun serializer(): KSerializer<PaymentResponse> = PaymentResponseSerializer

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentResponse> = object : Parcelable.Creator<PaymentResponse> {
            // Arguments are positional, so the nth readString() fills the nth constructor
            // parameter. Each !! throws a NullPointerException if a null string is read, which
            // writeToParcel never produces because every field is non-null.
            override fun createFromParcel(parcel: Parcel): PaymentResponse {
                with(parcel) {
                    return PaymentResponse(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!
                    )
                }
            }

            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<PaymentResponse?> = arrayOfNulls(size)
        }
    }

}
