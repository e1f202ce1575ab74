/*
 * Describes one processed document as read from JSON by Gson through the serialized names,
 * including its list of ExtractedFields pairs. Parcelable support lets the whole object, nested
 * list included, be passed between Android components, provided writeToParcel and the Parcel
 * constructor keep the same field order.
 */
package com.renvovo.idscan.bento.enterprice.response.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProcessedDocuments(
  @Expose
  @SerializedName("IssuingCountryCode")
  var issuingCountryCode: String? = null,
  @Expose
  @SerializedName("IssuingCountryName")
  var issuingCountryName: String? = null,
  @Expose
  @SerializedName("DocumentCategory")
  var documentCategory: String? = null,
  @Expose
  @SerializedName("DocumentName")
  var documentName: String? = null,
  @Expose
  @SerializedName("DocumentSide")
  var documentSide: String? = null,
  @Expose
  @SerializedName("DocumentType")
  var documentType: String? = null,
  @Expose
  @SerializedName("ExtractedFields")
  var extractedFields: List<ExtractedFields>? = null,
  @Expose
  @SerializedName("HighLevelResult")
  var highLevelResult: String? = null,
  @Expose
  @SerializedName("IsValidated")
  var isValidated: String? = null,
  @Expose
  @SerializedName("ScanDateTime")
  var scanDateTime: String? = null) : Parcelable {
  /**
   * Reads the ten values in declaration order. The seventh is a typed list rebuilt with
   * ExtractedFields.CREATOR, so each element goes through that class's own Parcel constructor. A
   * null list written by writeTypedList comes back as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.createTypedArrayList(ExtractedFields.CREATOR),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(issuingCountryCode)
    parcel.writeString(issuingCountryName)
    parcel.writeString(documentCategory)
    parcel.writeString(documentName)
    parcel.writeString(documentSide)
    parcel.writeString(documentType)
    // Each element is written by its own writeToParcel, so the field order inside ExtractedFields
    // also matters for reading this object back.
    parcel.writeTypedList(extractedFields)
    parcel.writeString(highLevelResult)
    parcel.writeString(isValidated)
    parcel.writeString(scanDateTime)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProcessedDocuments> = object : Parcelable.Creator<ProcessedDocuments> {
      override fun createFromParcel(parcel: Parcel): ProcessedDocuments {
        return ProcessedDocuments(parcel)
      }

      override fun newArray(size: Int): Array<ProcessedDocuments?> {
        return arrayOfNulls(size)
      }
    }
  }
}
