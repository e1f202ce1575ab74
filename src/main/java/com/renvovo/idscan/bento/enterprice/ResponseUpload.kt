/*
 * Models the server's reply to an upload, filled by Gson from capitalised JSON keys, and adds
 * derived views over the raw strings. The enum and map getters recompute on every access from the
 * stored fields, so changing a field changes what they return.
 */
package com.renvovo.idscan.bento.enterprice

import androidx.annotation.Nullable
import au.com.lanvobex.humm.BaseResponse
import com.renvovo.idscan.bento.enterprice.utils.HighLevelResultEnum
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseUpload(
    @SerializedName("CurrentResult")
    @Expose
    var currentResult: String? = null,

    /**
     * Returns a map of strings containing key values of the entry
     */
    @SerializedName("EntryData")
    @Expose
    var entryData: Map<String, String>? = null,

    /**
     * Timestamp for creation of the entry
     */
    @SerializedName("EntryDateTime")
    @Expose
    var entryDateTime: String? = null,

    /**
     * Get a collection of images submitted for this journey
     */
    @SerializedName("EntryImages")
    @Expose
    var entryImages: List<EntryImages>? = null,
    @SerializedName("HasError")
    @Expose
    var isHasError: Boolean = false,

    /**
     * Set to true if the entry has finished processing
     */
    @SerializedName("IsFinished")
    @Expose
    var isFinished: Boolean = false,

    /**
     * What is required before the entry can progress
     */
    @SerializedName("RequiredAction")
    @Expose
    var requiredAction: String? = null,

    /**
     * Result details as "key:value" strings, see [resultDetailsMap]
     */
    @SerializedName("ResultDetails")
    @Expose
    var resultDetails: List<String>? = null,

    @SerializedName("PersonEntryId")
    @Expose
    var personEntryId: String? = null,

    @SerializedName(value = "HighLevelResult")
    @Expose
    var highLevelResult: String? = null
) : BaseResponse() {

    /**
     * The constructor value is not kept as a property; currentResultEnum matches the same texts
     * itself.
     */
    enum class CurrentResult(value: String) {
        CASE_UPDATE_FAILED("CaseUpdateFailed"),
        ERROR_SAVING_DATA("ErrorSavingData"),
        FAILED("Failed"),
        PASS("Pass"),
        PROCESSING_ERROR("ProcessingError"),
        SPECIFIED_ENTRY_NOT_FOUND("SpecifiedEntryNotFound");
    }

    /**
     * Matches the raw text exactly; null, unknown values and "ProcessingError" itself all map to
     * PROCESSING_ERROR.
     */
    val currentResultEnum: CurrentResult
        get() = when (currentResult) {
            "Pass" -> CurrentResult.PASS
            "SpecifiedEntryNotFound" -> CurrentResult.SPECIFIED_ENTRY_NOT_FOUND
            "ErrorSavingData" -> CurrentResult.ERROR_SAVING_DATA
            "CaseUpdateFailed" -> CurrentResult.CASE_UPDATE_FAILED
            "Failed" -> CurrentResult.FAILED
            else -> CurrentResult.PROCESSING_ERROR
        }

    /**
     * Null when entryData is null or has no ScanReference key.
     */
    val referenceNumber: String?
        @Nullable
        get() = entryData?.get("ScanReference")

    val highLevelResultEnum: HighLevelResultEnum
        get() = HighLevelResultEnum.fromValue(highLevelResult)

    /**
     * Same value as personEntryId, exposed under another name.
     */
    val journeyId: String?
        get() = personEntryId


    /**
     * Builds a new map on each call; a null list gives an empty map, and a repeated key keeps its
     * last value.
     */
    val resultDetailsMap: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            val details = resultDetails

            details?.forEach {
                // Trailing empty pieces are dropped, so "Key:" becomes one part and is skipped.
                val parts = it.split(":".toRegex()).run {
                    dropLastWhile { it.isEmpty() }
                }

                parts.let {
                    // Only exact pairs are kept: "Face:Match" maps Face to Match, while
                    // "Time:12:30" splits into three parts and is ignored.
                    if (it.size == 2) {
                        map[it[0]] = it[1]
                    }
                }
            }
            return map
        }

    /**
     * Prints only five fields, one per line, ending in a newline.
     */
    override fun toString(): String {
        return "PersonEntryId: $personEntryId" +
                "\nCurrentResult: $currentResult" +
                "\nRequiredAction: $requiredAction" +
                "\nIsFinished: $isFinished" +
                "\nHasError: $isHasError" +
                "\n"
    }
}
