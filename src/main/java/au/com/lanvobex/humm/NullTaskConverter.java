package au.com.lanvobex.humm;

public final class NullTaskConverter implements ResultContinuation {

    public static final NullTaskConverter INSTANCE = new NullTaskConverter();

    @Override
    public ResultTask apply(Object obj) {
        FetchHandler.Response response = (FetchHandler.Response) obj;
        return TaskUtils.forValue(null);
    }
}
