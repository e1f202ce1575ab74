package au.com.lanvobex.humm

/**
 * A form field's value as its row edits it: the text it holds, null when there is none.
 */
interface FieldValue {
    var value: String?
}
