package au.com.lanvobex.humm;

public final class PostcodeUpdater extends LambdaBase implements Function1<Address, Unit> {
    public final String postcode;

    @Override
    public Object invoke(Object obj) {
        Address address = (Address) obj;
        if (address != null) {
            address.setPostcode(this.postcode);
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullException("");
        throw null;
    }

    public PostcodeUpdater(String str) {
        super(1);
        this.postcode = str;
    }
}
