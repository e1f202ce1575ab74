/*
 * Gson fills these properties from the JSON fields Allowed and Message.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class CanAddCardResponse(
  @SerializedName("Allowed")
  var allowed: Boolean,
  @SerializedName("Message")
  var message: String?
)
