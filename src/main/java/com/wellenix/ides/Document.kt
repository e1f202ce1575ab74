/*
 * Carries one document recognition result: flags, descriptive strings, issuing place, an image, an
 * authentication state, maps of fields and checks, and internal metadata from which action is
 * derived. It travels between Android components as a Parcelable: writeToParcel writes each field
 * in a fixed order, the Parcel constructor reads them back in that order, and CREATOR calls that
 * constructor.
 */
package com.wellenix.ides

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class Document() : Parcelable {

    var id: String? = null

    var isRecognised: Boolean = false
    /**
     * JvmName makes Java callers see the getter as hasError() instead of getHadError(); the same
     * applies to hasBadField below.
     */
    @get:JvmName("hasError")
    var hadError: Boolean = false
    @get:JvmName("hasBadField")
    var hadBadField: Boolean = false

    var name: String? = null
    var category: String? = null
    var type: String? = null
    var subtype: String? = null
    var issue: String? = null

    var issuingCountryCode: String? = null
    var issuingCountryName: String? = null
    var issuingStateCode: String? = null
    var issuingStateName: String? = null

    var documentImage: Bitmap? = null

    var authenticationState: DocumentAuthenticationState? = null

    var extractedFields: HashMap<String, ExtractedField> = HashMap()
    var authenticationChecks: HashMap<String, AuthenticationCheck> = HashMap()
    var imageQualityChecks: HashMap<String, ImageQualityCheck> = HashMap()

    internal var metadata: HashMap<String, String> = HashMap()

    val action: Action
        get() {
            // Falls back to DONE when the key is missing or holds anything but the exact text
            // true; for example a value of TRUE or yes still gives DONE, since the match is
            // case-sensitive.
            var action = Action.DONE
            if (metadata.containsKey("NEED_MORE_FRAMES")) {
                when (metadata["NEED_MORE_FRAMES"]) {
                    "true" -> action = Action.NEED_MORE
                    "false" -> action = Action.DONE
                }
            }
            return action
        }

    /**
     * Reads must mirror writeToParcel step for step; one swapped or missing read shifts every
     * later value onto the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        isRecognised = parcel.readByte() != 0.toByte()
        hadError = parcel.readByte() != 0.toByte()
        hadBadField = parcel.readByte() != 0.toByte()
        name = parcel.readString()
        category = parcel.readString()
        type = parcel.readString()
        subtype = parcel.readString()
        issue = parcel.readString()
        issuingCountryCode = parcel.readString()
        issuingCountryName = parcel.readString()
        issuingStateCode = parcel.readString()
        issuingStateName = parcel.readString()
        documentImage = parcel.readParcelable(Bitmap::class.java.classLoader)

        val readInt = parcel.readInt()
        // Minus one marks a null state; any other value is taken as an ordinal, so writer and
        // reader must share the same enum constant order, e.g. ordinal 2 becomes values()[2].
        authenticationState = if (readInt != -1) DocumentAuthenticationState.values()[readInt] else null

        extractedFields = parcel.readSerializable() as HashMap<String, ExtractedField>
        authenticationChecks = parcel.readSerializable() as HashMap<String, AuthenticationCheck>
        imageQualityChecks = parcel.readSerializable() as HashMap<String, ImageQualityCheck>
        metadata = parcel.readSerializable() as HashMap<String, String>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeByte(if (isRecognised) 1.toByte() else 0.toByte())
        parcel.writeByte(if (hadError) 1.toByte() else 0.toByte())
        parcel.writeByte(if (hadBadField) 1.toByte() else 0.toByte())
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(type)
        parcel.writeString(subtype)
        parcel.writeString(issue)
        parcel.writeString(issuingCountryCode)
        parcel.writeString(issuingCountryName)
        parcel.writeString(issuingStateCode)
        parcel.writeString(issuingStateName)
        parcel.writeParcelable(documentImage, flags)

        parcel.writeInt(authenticationState?.ordinal ?: -1)

        // Maps go through Java serialization, so every stored value must be Serializable for
        // writing to succeed.
        parcel.writeSerializable(extractedFields)
        parcel.writeSerializable(authenticationChecks)
        parcel.writeSerializable(imageQualityChecks)
        parcel.writeSerializable(metadata)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Action {
        NEED_MORE, DONE
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Document> {
            override fun createFromParcel(parcel: Parcel): Document {
                return Document(parcel)
            }

            override fun newArray(size: Int): Array<Document?> {
                return arrayOfNulls(size)
            }
        }
    }

}
