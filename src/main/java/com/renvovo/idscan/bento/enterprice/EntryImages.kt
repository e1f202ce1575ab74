/*
 * Describes one image attached to an entry, as read from JSON. Gson fills each field from the
 * capitalised key named in its annotation, and any key missing from the JSON leaves that field
 * null.
 */
package com.renvovo.idscan.bento.enterprice

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EntryImages(
        @SerializedName("Role")
        @Expose
        val role: String? = null,
        @SerializedName("DocumentRole")
        @Expose
        val documentRole: String? = null,
        @SerializedName("Data")
        @Expose
        val data: String? = null,
        @SerializedName("Id")
        @Expose
        val id: String? = null,
        @SerializedName("IdentityMeansId")
        @Expose
        val identityMeansID: String? = null,
        @SerializedName("CreateDatetime")
        @Expose
        val createDatetime: String? = null
)
