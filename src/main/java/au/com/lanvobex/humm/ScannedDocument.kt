/*
 * Turns an upload response from the ID-scan library into an immutable summary of the scanned
 * identity document. parseResponseUpload reads the response's entry-data map and maps the
 * extracted document-type string onto DocumentType2. It then uses that type's list of required
 * field names, matched after the key prefix is removed, to decide whether the required fields are
 * missing. Callers then ask the result about its country code and whether its type matches the
 * identity type the user selected.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.ScannedDocument.DocumentType2.*
import au.com.lanvobex.humm.services.models.Capture
import com.renvovo.idscan.bento.enterprice.ResponseUpload
import com.renvovo.idscan.bento.enterprice.utils.HighLevelResultEnum

/**
 * Every default describes a failed, unrecognised scan: UNKNOWN type, "Unknown" country, FAILED
 * result, and both failure flags true.
 */
data class ScannedDocument(
    val documentType: DocumentType2 = DocumentType2.UNKNOWN,
    val countryCode: String = FIELD_UNKNOWN,
    val journeyId: String = "",
    val currentResult: ResponseUpload.CurrentResult? = ResponseUpload.CurrentResult.FAILED,
    val highLevelResult: HighLevelResultEnum = HighLevelResultEnum.UNDEFINED,
    val requiredFieldsMissing: Boolean = true,
    val isScanFailed: Boolean = true) {

    companion object {

        /**
         * These are key suffixes, compared after "ExtractedFields." is removed from entry keys.
         * OTHER and UNKNOWN have an empty list, so for them requiredFieldsMissing always ends up
         * true.
         */
        private val DocumentType2.requiredFields: List<String>
            get() = when (this) {
                DRIVERS_LICENSE -> listOf(
                    FIELD_FIRST_NAME,
                    FIELD_MIDDLE_NAME,
                    FIELD_LAST_NAME,
                    FIELD_BIRTH_DATE,
                    FIELD_EXPIRY_DATE,
                    FIELD_LICENSE_NUMBER,
                    FIELD_DOCUMENT_NUMBER,
                    FIELD_ADDRESS_STATE,
                    FIELD_ADDRESS_FULL)

                PASSPORT -> listOf(
                    FIELD_FIRST_NAME,
                    FIELD_MIDDLE_NAME,
                    FIELD_LAST_NAME,
                    FIELD_BIRTH_DATE,
                    FIELD_EXPIRY_DATE,
                    FIELD_PASSPORT_NUMBER,
                    FIELD_DOCUMENT_NUMBER)

                MEDICARE -> listOf(
                    FIELD_NAME_1,
                    FIELD_REF_NUMBER_1,
                    FIELD_NAME_2,
                    FIELD_REF_NUMBER_2,
                    FIELD_NAME_3,
                    FIELD_REF_NUMBER_3,
                    FIELD_NAME_4,
                    FIELD_REF_NUMBER_4,
                    FIELD_NAME_5,
                    FIELD_REF_NUMBER_5,
                    FIELD_EXPIRY_DATE,
                    FIELD_DOCUMENT_NUMBER)

                else -> listOf()
            }

        /**
         * Matching is exact and case-sensitive: "", null and "Unknown" give UNKNOWN, and any other
         * unlisted string, such as "ID Card", gives OTHER.
         */
        private fun parseDocumentType(docType: String?): DocumentType2 {
            return when (docType) {
                FIELD_VALUE_DOCUMENT_TYPE_DRIVERS_LICENSE -> DRIVERS_LICENSE
                FIELD_VALUE_DOCUMENT_TYPE_PASSPORT -> PASSPORT
                FIELD_VALUE_DOCUMENT_TYPE_MEDICARE -> MEDICARE
                "", null, FIELD_UNKNOWN -> UNKNOWN
                else -> OTHER
            }
        }

        fun parseResponseUpload(response: ResponseUpload): ScannedDocument {
            val extractedFieldsPrefixLength = FIELD_PREFIX_EXTRACTED_FIELDS.length

            val entryData = response.entryData
            // A response with a journey id but an empty or absent entry map still counts as
            // failed, and so does one with data but no journey id.
            val isScanFailed = entryData.isNullOrEmpty() || response.journeyId.isNullOrEmpty()

            val documentType = entryData?.get(FIELD_DOCUMENT_TYPE)?.let { parseDocumentType(it) } ?: UNKNOWN
            // This is true unless at least one required key is present with a non-empty value. For
            // example, a licence whose only present required field is FirstName="Ann" gives false.
            // A null map compares as null != false, so it gives true, and an empty filtered map
            // gives true because all() is true on an empty map.
            val isRequiredFieldsMissing =
                entryData
                    ?.filterKeys { it.startsWith(FIELD_PREFIX_EXTRACTED_FIELDS) }
                    ?.filterKeys { documentType.requiredFields.contains(it.substring(extractedFieldsPrefixLength)) }
                    ?.all { it.value.isNullOrEmpty() } != false

            val capability = ScannedDocument(
                documentType = documentType,
                countryCode = entryData?.get(FIELD_COUNTRY_CODE) ?: FIELD_UNKNOWN,
                journeyId = response.journeyId ?: "",
                currentResult = response.currentResultEnum,
                highLevelResult = response.highLevelResultEnum,
                requiredFieldsMissing = isRequiredFieldsMissing,
                isScanFailed = isScanFailed)

            return capability
        }

        /**
         * Only keys with this prefix are checked against the required lists, and the prefix length
         * is used to strip it off.
         */
        private const val FIELD_PREFIX_EXTRACTED_FIELDS = "ExtractedFields."

        private const val FIELD_VALUE_DOCUMENT_TYPE_MEDICARE = "Health Card"
        private const val FIELD_VALUE_DOCUMENT_TYPE_DRIVERS_LICENSE = "Driving License"
        private const val FIELD_VALUE_DOCUMENT_TYPE_PASSPORT = "Passport"
        /**
         * This is used both as the default country code and as a document-type value that maps to
         * UNKNOWN.
         */
        const val FIELD_UNKNOWN = "Unknown"

        //Country codes
        const val AUS_COUNTRY_CODE = "AUS"

        //Entry data field names
        private const val FIELD_COUNTRY_CODE = "CountryCode"
        /**
         * This key also carries the extracted prefix, but its suffix is in no required list, so
         * the second filter drops it.
         */
        private const val FIELD_DOCUMENT_TYPE = "ExtractedFields.DocumentType"

        //General doc fields
        private const val FIELD_EXPIRY_DATE = "ExpiryDate"
        private const val FIELD_DOCUMENT_NUMBER = "DocumentNumber"

        //Drivers license fields
        private const val FIELD_FIRST_NAME = "FirstName"
        private const val FIELD_MIDDLE_NAME = "MiddleName"
        private const val FIELD_LAST_NAME = "LastName"
        private const val FIELD_BIRTH_DATE = "BirthDate"
        private const val FIELD_ADDRESS_STATE = "AddressState"
        private const val FIELD_ADDRESS_FULL = "AddressFull"
        private const val FIELD_LICENSE_NUMBER = "LicenseNumber"

        //Passport fields
        private const val FIELD_PASSPORT_NUMBER = "PassportNumber"

        //Medicare fields
        private const val FIELD_NAME_1 = "Name1"
        private const val FIELD_NAME_2 = "Name2"
        private const val FIELD_NAME_3 = "Name3"
        private const val FIELD_NAME_4 = "Name4"
        private const val FIELD_NAME_5 = "Name5"
        private const val FIELD_REF_NUMBER_1 = "IndRefNumber1"
        private const val FIELD_REF_NUMBER_2 = "IndRefNumber2"
        private const val FIELD_REF_NUMBER_3 = "IndRefNumber3"
        private const val FIELD_REF_NUMBER_4 = "IndRefNumber4"
        private const val FIELD_REF_NUMBER_5 = "IndRefNumber5"
    }

    enum class DocumentType2 {
        DRIVERS_LICENSE,
        PASSPORT,
        MEDICARE,
        OTHER,
        UNKNOWN,
    }

    /**
     * An unknown code is also incorrect, because "Unknown" is not "AUS". Use unknownCountryCode to
     * tell that case apart.
     */
    val incorrectCountryCode get() = countryCode != AUS_COUNTRY_CODE
    val unknownCountryCode get() = countryCode == FIELD_UNKNOWN

    /**
     * A null or unlisted identity type gives false, and OTHER or UNKNOWN documents never match any
     * selection.
     */
    fun typeMatchesSelected(selectedIdentityType: Capture.IdentityType?): Boolean {
        return when (selectedIdentityType) {
            Capture.IdentityType.LICENCE -> documentType == DRIVERS_LICENSE
            Capture.IdentityType.PASSPORT -> documentType == PASSPORT
            Capture.IdentityType.MEDICARE -> documentType == MEDICARE
            else -> false
        }
    }
}
