package au.com.lanvobex.humm;

public final class InstanceFactory implements Provider {
    @Override
    public final Object create() {
        return new ProvidedInstance();
    }
}
