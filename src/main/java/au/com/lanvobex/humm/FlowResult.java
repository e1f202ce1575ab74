package au.com.lanvobex.humm;

/**
 * Outcome of a journey step as a pair of strings: a code (an ErrorCode name for the NFC step) and a
 * message. Subclasses read the pair under their own names (key/value, path/assetsPath).
 */
public class FlowResult {
    private final String first;
    private final String second;

    public FlowResult(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String code() {
        return first;
    }

    public String message() {
        return second;
    }

    public String getKey() {
        return first;
    }

    public String getValue() {
        return second;
    }

    public String getPath() {
        return first;
    }

    public String getAssetsPath() {
        return second;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + first + ", " + second + ")";
    }
}
