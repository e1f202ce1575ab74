/*
 * Key/value pair that passes both strings to FlowResult and also keeps them in its own fields,
 * which the getters return.
 */
package au.com.lanvobex.humm;

public final class StringPair2 extends FlowResult {
    public final String key;
    public final String value;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public StringPair2(String key, String value) {
        super(key, value);
        this.key = key;
        this.value = value;
    }
}
