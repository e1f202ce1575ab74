package au.com.lanvobex.humm;

/**
 * How long a shown expiry date is: Medicare cards of one colour carry a shorter date.
 */
public enum DateFormatLength {
    MEDIUM,
    LONG
}
