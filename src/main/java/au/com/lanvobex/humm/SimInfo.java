/*
 * Holds one SIM slot's values as nullable strings. toString renders only the non-null ones as
 * quoted name/value pairs, in field declaration order, leaving the enclosing braces to the caller.
 */
package au.com.lanvobex.humm;

import org.json.JSONObject;

/**
 * One SIM slot's values for PARAM_SIM_ARRAY; unset values are left out.
 */
public class SimInfo {
    public String serialNumber = null;
    public String country = null;
    public String operatorId = null;
    public String operatorName = null;
    public String state = null;
    public String count = null;
    public String imei = null;
    public String subscriberId = null;

    /**
     * The set values as JSON members without the braces, e.g. "state":"x","count":"2".
     */
    @Override
    public String toString() {
        // With every field null, nothing is appended and the result is an empty string.
        StringBuilder out = new StringBuilder();
        append(out, "serialNumber", serialNumber);
        append(out, "country", country);
        append(out, "operatorId", operatorId);
        append(out, "operatorName", operatorName);
        append(out, "state", state);
        append(out, "count", count);
        append(out, "imei", imei);
        append(out, "subscriberId", subscriberId);
        return out.toString();
    }

    private static void append(StringBuilder out, String name, String value) {
        if (value == null) {
            return;
        }
        // A comma goes before each pair except the first written, so skipped nulls leave no stray
        // separators. For example, with only country and imei set, the text starts at country and
        // has exactly one comma.
        if (out.length() != 0) {
            out.append(',');
        }
        // JSONObject.quote wraps the text in double quotes and escapes quotes and backslashes
        // inside it, so a value containing a quote still gives well-formed JSON text.
        out.append(JSONObject.quote(name)).append(':').append(JSONObject.quote(value));
    }
}
