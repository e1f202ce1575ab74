package au.com.lanvobex.humm;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-demand modules SplitCompat has taken in, in the order given.
 */
public final class SplitStore {
    public final List<Intent> modules = new ArrayList<>();

    public final synchronized void add(List<Intent> more) {
        modules.addAll(more);
    }
}
