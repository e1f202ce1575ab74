/*
 * Contact kinds, each carrying a string code. Gson reads and writes that code rather than the
 * constant name, and toString returns the code as well.
 */
package au.com.lanvobex.humm;

import com.google.gson.annotations.SerializedName;

public enum ContactType {
    @SerializedName("0")
    EMAIL("0"),

    @SerializedName("1")
    MOBILE("1"),

    @SerializedName("2")
    HOME_PHONE("2"),

    @SerializedName("3")
    WORK_PHONE("3");


    private final String value;
    ContactType(String value) {
        this.value =value;
    }
    public final String getValue() { return value; }
    @Override
    public String toString() {
        return this.value;
    }
}
