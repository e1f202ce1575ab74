package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.views.DateFormLayout;

/**
 * On any text value, clears the layout's error message and then turns its error state off. Null
 * input throws instead.
 */
public final class DateErrorClearer extends LambdaBase implements Function1<String, Unit> {

    public final DateFormLayout layout;

    @Override
    public Object invoke(Object arg) {
        String it = (String)arg;
        if (it == null) {
            Intrinsics.g("<anonymous parameter 0>");
            throw null;
        } else {
            this.layout.setError(null);

            this.layout.setErrorEnabled(false);
            return Unit.a;
        }
    }

    public DateErrorClearer(DateFormLayout layout) {
        super(1);
        this.layout = layout;
    }
}
