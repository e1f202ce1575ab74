/*
 * A no-argument callback that returns Unit.INSTANCE. Its two shared instances, with index 0 and
 * index 1, serve as the default negative and positive dialog actions and do nothing else.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitAction extends Lambda<Unit> implements Function0<Unit> {

    public static final UnitAction DEFAULT_NEGATIVE_ACTION;

    public static final UnitAction DEFAULT_POSITIVE_ACTION;

    public final int index;

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        if (index == 0) {
        } else if (index != 1) {
            throw null;
        }
        return unit;
    }

    static {
        DEFAULT_NEGATIVE_ACTION = new UnitAction(0);
        DEFAULT_POSITIVE_ACTION = new UnitAction(1);
    }

    public UnitAction(int index) {
        super(0);
        this.index = index;
    }
}
