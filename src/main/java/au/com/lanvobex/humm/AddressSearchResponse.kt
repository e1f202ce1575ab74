package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

/**
 * Reply of AddressApi.getSuggestions: the matching suggestions, best first.
 */
data class AddressSearchResponse<T>(
    @SerializedName("Results") val results: List<T> = emptyList()
)
