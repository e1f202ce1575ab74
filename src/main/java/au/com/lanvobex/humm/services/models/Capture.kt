/*
 * Wraps one JSON capture response, keeping the whole raw object alongside a typed Parsed view of
 * it. Gson reads a Capture by parsing the same element into Parsed while keeping the element
 * itself as raw, and writes a Capture back out as exactly that raw object. Data and TempData
 * entries are read from raw on every call, either as plain strings or mapped to DataKey.
 * removeField and setFields edit the raw Data array in place, so later reads and serialization see
 * those edits while parsed keeps what was first read.
 */
package au.com.lanvobex.humm.services.models

import au.com.lanvobex.humm.GsonHolder as Serializer
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Gson routes Capture through CaptureSerializer instead of reflecting over its two properties.
 */
@JsonAdapter(Capture.CaptureSerializer::class)
class Capture (
    val parsed: Parsed,
    val raw: JsonObject = JsonObject()) {

    class CaptureSerializer : JsonSerializer<Capture>, JsonDeserializer<Capture> {

        override fun serialize(
            capture: Capture?,
            type: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // Returning raw unchanged keeps members that Parsed does not model, plus any edits
            // made through setFields or removeField; a null capture throws.
            return capture!!.raw
        }

        override fun deserialize(
            element: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): Capture {
            // The element is parsed a second time, here into the typed view, with members matched
            // by their SerializedName.
            val parsed: Parsed = Serializer.instance.fromJson<Parsed>(element, Parsed::class.java)
            // The element must be a JSON object, or asJsonObject throws; the object itself becomes
            // raw, so later edits to raw change it.
            return Capture(parsed, element!!.asJsonObject)
        }
    }

    data class Parsed(
        @SerializedName("TransactionId")
        val transactionId: Int? = null,
        @SerializedName("Variation")
        val variation: String? = null,
        @SerializedName("Status")
        val status: ErrorCode2? = null,
        @SerializedName("Outcome")
        val outcome: Outcome? = null,
        @SerializedName("Forms")
        val forms: List<Form> = emptyList(),
        @SerializedName("SecureBankGuid")
        val secureBankGuid: String = ""
    ) {
        /**
         * The first form is treated as the current one; with no forms this is null.
         */
        val activeForm: Form?
            get() = forms.firstOrNull()

        /**
         * True only when the outcome is PENDING, at least one form exists, and the first form has
         * a field marked invalid. For example, a pending capture whose first form has fields with
         * IsValid true and false gives true; the same forms with outcome APPROVED give false.
         */
        val hasInvalidData: Boolean
            get() {
                return outcome == Outcome.PENDING
                        && forms.any()
                        && forms[0].fields.any { it.isValid == false }
            }
    }



    fun getData(): Map<DataKey, String> {
        return extract("Data")
    }

    /**
     * Recomputed from raw on each access, like getData, so it always reflects the current TempData
     * array.
     */
    val tempData: Map<DataKey, String>
        get() = extract("TempData")

    // Entries whose key is not a known DataKey are skipped.
    private fun extract(arrayName: String): Map<DataKey, String> {
        val rawData = extractRaw(arrayName)
        val typed = mutableMapOf<DataKey, String>()
        for ((key, value) in rawData) {
            // Gson reads the key text as a lenient JSON value and matches it against each
            // constant's SerializedName, so customer.detail.email gives CUSTOMER_DETAIL_EMAIL and
            // an unknown name gives null.
            val typedKey = Serializer.instance.fromJson(key, DataKey::class.java)
            if (typedKey != null)
                typed[typedKey] = value
        }
        return typed
    }

    /**
     * Keeps every Data entry under its original string key, including keys that DataKey does not
     * list.
     */
    fun getUnmappedData(): Map<String, String> {
        return extractRaw("Data")
    }

    /**
     * The named array must be present in raw. Each entry needs a string "Key" member, and a null or
     * absent "Value" member reads as an empty string.
     * If a key repeats, the last value wins.
     */
    private fun extractRaw(arrayName: String): Map<String, String> {
        val array = raw.getAsJsonArray(arrayName)
        return array.map {
            it.asJsonObject.let {
                val key = it.get("Key").asString
                val value = it.get("Value")?.takeIf { v -> !v.isJsonNull }?.asString ?: ""
                Pair(key, value)
            }
        }.toMap()
    }

    /**
     * Gson matches the JSON value's text against each SerializedName, so 0 reads as PENDING and a
     * number with no constant reads as null; value repeats the same number for use in code.
     */
    enum class Outcome(val value: Int) {
        @SerializedName("0") PENDING(0),
        @SerializedName("1") APPROVED(1),
        @SerializedName("3") CANCELLED(3),
        @SerializedName("4") DECLINED(4),
        @SerializedName("5") ERRORED(5),
        @SerializedName("6") EXPIRED(6)
    }

    /**
     * Read from the Status member the same way as Outcome, so a status other than 5 or 10 reads as
     * null.
     */
    enum class ErrorCode2(val value: Int) {
        @SerializedName("5") AML_RETRY(5),
        @SerializedName("10") MISSING_DATA(10)
    }

    /**
     * Fields are kept in JSON order; hasInvalidData looks only at the first form's fields.
     */
    data class Form(
        @SerializedName("Type")
        val type: FormType? = null,
        @SerializedName("Fields")
        val fields: List<Field> = emptyList()
    )

    enum class FormType(val value: Int) {
        @SerializedName("2") PASSWORD(2),
        @SerializedName("3") PERSON(3),
        @SerializedName("4") IDENTITY(4),
        @SerializedName("5") ADDRESS(5),
        @SerializedName("6") CONTACT(6),
        @SerializedName("13") IDSCAN(13),
        @SerializedName("20") PAYMENT(20),
        @SerializedName("30") CONSENT(30),
        @SerializedName("40") BSO(40)
    }

    data class Field(
        @SerializedName("IsValid")
        val isValid: Boolean = true,
        @SerializedName("DataKey")
        val type: DataKey? = null,
        @SerializedName("Description")
        val description: String = ""
    ) {
        /**
         * Splits the description on commas, trims each part and splits it on "=", pairing the
         * first and second pieces. For "M=Male, F" this gives ("M","Male") and ("F","F"); parts
         * after a second "=" are dropped, and an empty description gives one pair ("","").
         */
        val values: List<Pair<String, String>>
            get() =
                description
                    .split(",")
                    .map { it.trim().split("=") }
                    .map {
                        Pair(
                            it[0],
                            if (it.size > 1) it[1] else it[0]
                        )
                    }
    }

    /**
     * Compares the TempData value with "true", ignoring case; an absent key gives null, which
     * compares as false.
     */
    fun hasFlag(field :DataKey) = "true".equals(tempData[field], true)

    /**
     * Removes every Data entry whose Key equals the constant's value string; parsed is not
     * updated, and any entry without a string Key throws here.
     */
    fun removeField(field: DataKey) {
        val data = raw.getAsJsonArray("Data")
        data.removeAll { it.asJsonObject.get("Key").asString == field.value }
    }

    /**
     * Works as an upsert on raw. All existing entries for the given keys are removed first, then
     * one entry per key is appended at the end, so each key is left once with its new value. For
     * example, setting FIRST_NAME to "Ann" when Data holds title and firstName gives title, then
     * firstName "Ann".
     */
    fun setFields(fields: Map<DataKey, String>) {
        val data = raw.getAsJsonArray("Data")
        val keys = fields.keys.map { it.value }
        data.removeAll { keys.contains(it.asJsonObject.get("Key").asString) }
        fields.forEach {
            val field = JsonObject().apply {
                addProperty("Key", it.key.value)
                addProperty("Value", it.value)
            }
            data.add(field)
        }
    }

    /**
     * value matches each SerializedName; setFields and removeField write and compare raw keys
     * through value, while extract reads keys through SerializedName.
     */
    enum class DataKey(val value: String) {
        @SerializedName("password.newPassword") PASSWORD_NEW_PASSWORD("password.newPassword"),
        @SerializedName("customer.detail.title") CUSTOMER_DETAIL_TITLE("customer.detail.title"),
        @SerializedName("customer.detail.firstName") CUSTOMER_DETAIL_FIRST_NAME("customer.detail.firstName"),
        @SerializedName("customer.detail.middleName") CUSTOMER_DETAIL_MIDDLE_NAME("customer.detail.middleName"),
        @SerializedName("customer.detail.lastName") CUSTOMER_DETAIL_LAST_NAME("customer.detail.lastName"),
        @SerializedName("customer.detail.dateOfBirth") CUSTOMER_DETAIL_DOB("customer.detail.dateOfBirth"),
        @SerializedName("customer.detail.email") CUSTOMER_DETAIL_EMAIL("customer.detail.email"),
        @SerializedName("customer.address.home.unit") CUSTOMER_ADDRESS_HOME_UNIT("customer.address.home.unit"),
        @SerializedName("customer.address.home.number") CUSTOMER_ADDRESS_HOME_NUMBER("customer.address.home.number"),
        @SerializedName("customer.address.home.streetname") CUSTOMER_ADDRESS_HOME_STREET_NAME("customer.address.home.streetname"),
        @SerializedName("customer.address.home.streettype") CUSTOMER_ADDRESS_HOME_STREET_TYPE("customer.address.home.streettype"),
        @SerializedName("customer.address.home.suburb") CUSTOMER_ADDRESS_HOME_SUBURB("customer.address.home.suburb"),
        @SerializedName("customer.address.home.state") CUSTOMER_ADDRESS_HOME_STATE("customer.address.home.state"),
        @SerializedName("customer.address.home.postcode") CUSTOMER_ADDRESS_HOME_POSTCODE("customer.address.home.postcode"),
        @SerializedName("idscan.journeyid") IDSCAN_JOURNEY_ID("idscan.journeyid"),
        @SerializedName("greenid.failed") GREEN_ID_FAILED("greenid.failed"),
        @SerializedName("identity.expired") IDENTITY_EXPIRED("identity.expired"),
        @SerializedName("identity.notaccepted") IDENTITY_NOT_ACCEPTED("identity.notaccepted"),
        @SerializedName("identity.ignoreocr") IDENTITY_IGNORE_OCR("identity.ignoreocr"),
        @SerializedName("identity.type") IDENTITY_TYPE("identity.type"),
        @SerializedName("identity.state") IDENTITY_STATE("identity.state"),
        @SerializedName("identity.fullName") IDENTITY_FULL_NAME("identity.fullName"),
        @SerializedName("identity.number") IDENTITY_NUMBER("identity.number"),
        @SerializedName("identity.additional") IDENTITY_ADDITIONAL("identity.additional"),
        @SerializedName("identity.additional2") IDENTITY_ADDITIONAL_2("identity.additional2"),
        @SerializedName("identity.expiry") IDENTITY_EXPIRY("identity.expiry"),
        @SerializedName("customer.detail.terms") CUSTOMER_DETAIL_TERMS("customer.detail.terms"),
        @SerializedName("customer.detail.privacy") CUSTOMER_DETAIL_PRIVACY("customer.detail.privacy"),
        @SerializedName("customer.detail.accessSeeker") CUSTOMER_DETAIL_ACCESS_SEEKER("customer.detail.accessSeeker"),
        @SerializedName("payment.type") PAYMENT_TYPE("payment.type"),
        @SerializedName("payment.credit.type") PAYMENT_CREDIT_TYPE("payment.credit.type"),
        @SerializedName("payment.credit.number") PAYMENT_CREDIT_NUMBER("payment.credit.number"),
        @SerializedName("payment.credit.name") PAYMENT_CREDIT_NAME("payment.credit.name"),
        @SerializedName("payment.credit.year") PAYMENT_CREDIT_YEAR("payment.credit.year"),
        @SerializedName("payment.credit.month") PAYMENT_CREDIT_MONTH("payment.credit.month"),
        @SerializedName("gbg.sessionid") GBG_SESSION_ID("gbg.sessionid"),
        @SerializedName("bso.option") BSO_OPTION("bso.option"),
        @SerializedName("bso.url") BSO_URL("bso.url")
    }

    /**
     * Codes carried as strings; each value equals its SerializedName.
     */
    enum class IdentityType(val value: String) {
        @SerializedName("1") LICENCE("1"),
        @SerializedName("2") PASSPORT("2"),
        @SerializedName("5") MEDICARE("5")
    }

    enum class PaymentType(val value: String) {
        @SerializedName("1") CREDIT_CARD("1"),
        @SerializedName("2") BANK_ACCOUNT("2")
    }

    /**
     * Gson matches the JSON text against each SerializedName, so an unlisted code reads as null.
     */
    enum class ScanStatus(val value: String) {
        @SerializedName("1") COMPLETED("1"),
        @SerializedName("4") ERROR("4"),
        @SerializedName("5") TIMEOUT("5"),
        @SerializedName("6") LOGIN_FAILED("6")
    }
}
