/*
 * Gson fills these fields from the keys BaseUrl and Token.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class IdScanDetails(
    @SerializedName("BaseUrl") var baseUrl: String = "",
    @SerializedName("Token") var token: String?
)
