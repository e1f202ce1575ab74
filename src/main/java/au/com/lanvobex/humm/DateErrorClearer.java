/*
 * Function object run with a String whose value is otherwise unused: it removes the error text
 * from a DateFormLayout, turns its error display off, and returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.views.DateFormLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DateErrorClearer extends Lambda implements Function1 {

    public final DateFormLayout layout;

    @Override
    public Object invoke(Object arg) {
        String it = (String)arg;
        // A null argument stops here before the layout is touched.
        if (it == null) {
            Intrinsics.throwParameterIsNullException("<anonymous parameter 0>");
            throw null;
        } else {
            this.layout.setError(null);

            this.layout.setErrorEnabled(false);
            return Unit.INSTANCE;
        }
    }

    public DateErrorClearer(DateFormLayout layout) {
        super(1);
        this.layout = layout;
    }
}
