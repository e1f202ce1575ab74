/*
 * Holds the access token that Gson reads from the access_token key of a login response.
 */
package com.renvovo.idscan.bento.enterprice

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ResponseLogin(
        @SerializedName("access_token")
        @Expose
        val token: String? = null)
