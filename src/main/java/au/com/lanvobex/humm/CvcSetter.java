package au.com.lanvobex.humm;

/**
 * Writes the held cvc into the given card details. Null details are rejected first.
 */
public final class CvcSetter extends LambdaBase implements Function1<CardDetails, Unit> {
    public final String cvc;

    @Override
    public Unit invoke(CardDetails cardDetails) {
        if (cardDetails == null) {
            Intrinsics.throwIfNullParam("l");
            throw null;
        }
        cardDetails.setCvc(this.cvc);
        return Unit.INSTANCE;
    }

    public CvcSetter(String str) {
        super(1);
        this.cvc = str;
    }
}
