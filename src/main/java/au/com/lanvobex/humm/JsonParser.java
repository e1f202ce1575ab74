package au.com.lanvobex.humm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON read from a FileStore into the value the reader returns: a copy of the object,
 * detached from the text it was parsed from.
 */
public final class JsonParser {

    private JsonParser() {
    }

    public static Object parse(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }
}
