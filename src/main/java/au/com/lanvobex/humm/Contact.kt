/*
 * Holds one contact entry that Gson maps from capitalised JSON keys; by default it is an empty
 * email marked INVALID.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("ContactType")
    var contactType: ContactType = ContactType.EMAIL,
    @SerializedName("Contact")
    var contact: String = "",
    @SerializedName("VerifiedStatus")
    var verifiedStatus: VerifiedStatus = VerifiedStatus.INVALID
)
