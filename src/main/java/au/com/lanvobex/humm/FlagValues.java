package au.com.lanvobex.humm;

import java.util.Collections;
import java.util.List;

/**
 * A snapshot of one list-valued measurement setting, as ServiceHandle.SUPPLIER hands it out.
 */
public final class FlagValues {
    public final List<String> value;

    public FlagValues(List<String> value) {
        this.value = value == null ? Collections.<String>emptyList() : value;
    }

    public List<String> getValue() {
        return value;
    }
}
