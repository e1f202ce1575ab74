/*
 * Gson-mapped record of three consent flags, each read from and written to its own JSON key.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class Agreements(
    @SerializedName("AgreedToTerms")
    var agreedToTerms: Boolean,
    @SerializedName("AgreedToPrivacyPolicy")
    var agreedToPrivacyPolicy: Boolean,
    @SerializedName("AgreedToAccessSeeker")
    var agreedToAccessSeeker: Boolean,
)
