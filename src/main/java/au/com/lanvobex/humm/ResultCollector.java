package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the results made from request items (AddResultTask): createResult makes one, or null
 * for an item that gives none.
 */
public class ResultCollector {
    public final List<Result2> results = Collections.synchronizedList(new ArrayList<>());

    /** A result for the item, timed now; null for a missing item. */
    public Result2 createResult(RequestItem item) {
        return item == null ? null : new Result2(item, item.getElapsed());
    }
}
