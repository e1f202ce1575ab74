package au.com.lanvobex.humm;

public final class ApiConstants2 {
    public static final ApiSpec.ClientKey<ApiClient> profileKey = new ApiSpec.ClientKey<>();
    public static final ApiSpec.ClientKey<ApiClient> emailKey = new ApiSpec.ClientKey<>();
    public static final ApiSpec.ClientBuilder<ApiClient, ApiOptions> profileBuilder = new ConnectionFactory();
    public static final ApiSpec.ClientBuilder<ApiClient, Object> emailBuilder = new ApiClientBuilder();

    static {
        FormEncoder.requireNonEmpty("profile", "scopeUri must not be null or empty");
        FormEncoder.requireNonEmpty("email", "scopeUri must not be null or empty");
        FormEncoder.requireNonNull(profileBuilder, "Cannot construct an Api with a null ClientBuilder");
        FormEncoder.requireNonNull(profileKey, "Cannot construct an Api with a null ClientKey");
        FormEncoder.requireNonNull(emailBuilder, "Cannot construct an Api with a null ClientBuilder");
        FormEncoder.requireNonNull(emailKey, "Cannot construct an Api with a null ClientKey");
    }
}
