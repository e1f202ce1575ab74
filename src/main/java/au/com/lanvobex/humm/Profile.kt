/*
 * Holds a customer's profile as Gson reads it from JSON. Each property is bound to a PascalCase
 * key through @SerializedName.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * missing from the JSON therefore keep these defaults; for example, a missing Dob becomes the
 * moment of parsing.
 */
data class Profile(
        @SerializedName("Title") val title: Title? = null,
        @SerializedName("FirstName") val firstName: String = "",
        @SerializedName("MiddleName") val middleName: String? = null,
        @SerializedName("LastName") val lastName: String = "",
        @SerializedName("Dob") val dob: Date = Date(),
        @SerializedName("Addresses") val addresses: List<Address> = listOf(),
        @SerializedName("Contacts") val contacts: List<Contact> = listOf(),
        @SerializedName("DefaultPaymentFrequency") val defaultPaymentFrequency: PaymentFrequency = PaymentFrequency.NOT_SET,
        @SerializedName("IsVip") val isVip: Boolean = false,
        @SerializedName("SecureBankGuid") val secureBankGUID: String = "",
        @SerializedName("BPayEnabled") val bPayEnabled: Boolean = false)
