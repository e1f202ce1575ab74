/*
 * Transaction states with the string codes 0 to 5. Gson maps each constant to and from its code,
 * and getValue and toString both return that code, so ACTIVE prints as 2.
 */
package au.com.lanvobex.humm;

import com.google.gson.annotations.SerializedName;

public enum TransactionStatus {
    @SerializedName("0")
    UNKNOWN("0"),
    @SerializedName("1")
    COMPLETED("1"),
    @SerializedName("2")
    ACTIVE("2"),
    @SerializedName("3")
    UNDER_INVESTIGATION("3"),
    @SerializedName("4")
    SENT_TO_COLLECTIONS("4"),
    @SerializedName("5")
    IN_COLLECTIONS("5");

    private final String value;

    TransactionStatus(String value) {
        this.value = value;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
