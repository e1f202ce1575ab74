package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture
import com.shophumm.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The review form's field checks: each gives 0 for a valid value or the message to show.
 */
object CaptureValidators {
    private val captureDate = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    private val namePattern = Regex("^[A-Za-z' .-]*$")

    private fun text(input: FieldValue?) = input?.value.orEmpty().trim()

    private fun date(input: FieldValue?): LocalDate? =
        try { LocalDate.parse(text(input), captureDate) } catch (e: Exception) { null }

    private fun name(mandatory: Int, length: Int): (FieldValue?) -> Int = { input ->
        val value = text(input)
        when {
            value.isEmpty() && mandatory != 0 -> mandatory
            value.length > 50 -> length
            !namePattern.matches(value) -> R.string.label_invalid_name_characters
            else -> 0
        }
    }

    @JvmField val firstNameValidator = name(R.string.label_mandatory_first_name, R.string.label_invalid_first_name_length)
    @JvmField val middleNameValidator = name(0, R.string.label_invalid_middle_name_length)
    @JvmField val lastNameValidator = name(R.string.label_mandatory_last_name, R.string.label_invalid_last_name_length)
    @JvmField val fullNameValidator = name(R.string.label_mandatory_full_name, R.string.label_invalid_full_name_length)

    @JvmField val dateOfBirthValidator: (FieldValue?) -> Int = { input ->
        val dob = date(input)
        when {
            text(input).isEmpty() -> R.string.label_mandatory_dob
            dob == null -> R.string.label_invalid_dob_format
            dob.plusYears(18).isAfter(LocalDate.now()) || dob.plusYears(90).isBefore(LocalDate.now()) ->
                R.string.label_invalid_dob_age_requirement
            else -> 0
        }
    }

    @JvmField val expiryDateValidator: (FieldValue?) -> Int = { input ->
        val expiry = date(input)
        when {
            text(input).isEmpty() -> R.string.label_mandatory_expiry
            expiry == null -> R.string.label_invalid_date
            expiry.isBefore(LocalDate.now()) -> R.string.label_invalid_expiry_expired
            else -> 0
        }
    }

    @JvmField val licenceNumberValidator: (FieldValue?) -> Int = { input ->
        val value = text(input)
        when {
            value.isEmpty() -> R.string.label_mandatory_licence_number
            value.length !in 2..30 -> R.string.label_invalid_licence_number_length
            !Regex("^[A-Za-z0-9 -]*$").matches(value) -> R.string.label_invalid_licence_number_characters
            else -> 0
        }
    }

    @JvmField val passportNumberValidator: (FieldValue?) -> Int = { input ->
        val value = text(input)
        when {
            value.isEmpty() -> R.string.label_mandatory_passport_number
            value.length < 9 -> R.string.label_invalid_passport_number_length_short
            value.length > 10 -> R.string.label_invalid_passport_number_length_long
            !Regex("^[A-Za-z0-9]*$").matches(value) -> R.string.label_invalid_passport_number_characters
            else -> 0
        }
    }

    @JvmField val medicareCardNumberValidator: (FieldValue?) -> Int = { input ->
        val value = text(input)
        when {
            value.isEmpty() -> R.string.label_mandatory_medicare_card_number
            value.length < 10 -> R.string.label_invalid_medicare_card_number_length_short
            value.length > 10 -> R.string.label_invalid_medicare_card_number_length_long
            !BaseMedicareViewModel.isValidMedicareNumber(value) -> R.string.label_invalid_medicare_card_number
            else -> 0
        }
    }

    @JvmField val medicareReferenceValidator: (FieldValue?) -> Int = { input ->
        val value = text(input)
        when {
            value.isEmpty() -> R.string.label_mandatory_medicare_reference
            value.length != 1 || !value[0].isDigit() || value == "0" -> R.string.label_invalid_medicare_reference_number
            else -> 0
        }
    }

    private val choice: (FieldValue?) -> Int = { input ->
        if (text(input).isEmpty() && ((input as? FieldInput.Choice)?.index ?: -1) < 0) R.string.label_invalid else 0
    }
    @JvmField val stateValidator = choice
    @JvmField val genderValidator = choice
    @JvmField val colourValidator = choice

    /**
     * Where [key] stands among the identity form's fields, -1 when it is not there.
     */
    @JvmStatic
    fun fieldIndexOf(key: Capture.DataKey, fields: List<Capture.Field>?): Int =
        fields?.indexOfFirst { it.type == key } ?: -1
}
