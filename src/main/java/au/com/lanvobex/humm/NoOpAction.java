package au.com.lanvobex.humm;

/**
 * Function0 that does nothing; the shared instance serves where a callback is required.
 */
public final class NoOpAction extends LambdaBase implements Function0<Unit> {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpAction() {
        super(0);
    }
}
