package au.com.lanvobex.humm;

/**
 * Sets the captured card number on each CardDetails it is given; a null argument throws.
 */
public final class NumberSetter extends LambdaBase implements Function1<CardDetails, Unit> {
    public final String number;

    @Override
    public Object invoke(Object obj) {
        CardDetails c = (CardDetails) obj;
        if (c != null) {
            c.setNumber(number);
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwParameterIsNullException("c");
            throw null;
        }
    }

    public NumberSetter(String str) {
        super(1);
        number = str;
    }
}
