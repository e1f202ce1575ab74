/*
 * Holds two Play services client key and client builder pairs as shared static singletons, one
 * pair for a "profile" scope and one for an "email" scope. The static block runs non-empty checks
 * on both scope strings and non-null checks on each builder and key, so a null one fails class
 * initialization instead of failing later when a client is built.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.internal.Preconditions;

public final class ApiConstants2 {
    public static final Api.ClientKey<ApiClient> profileKey = new Api.ClientKey<>();
    public static final Api.ClientKey<ApiClient> emailKey = new Api.ClientKey<>();
    /**
     * The profile builder takes ApiOptions while the email builder takes plain Object options, so
     * the two builders cannot be swapped.
     */
    public static final Api.AbstractClientBuilder<ApiClient, ApiOptions> profileBuilder = new ConnectionFactory();
    public static final Api.AbstractClientBuilder<ApiClient, Object> emailBuilder = new ApiClientBuilder();

    static {
        Preconditions.checkNotEmpty("profile", "scopeUri must not be null or empty");
        Preconditions.checkNotEmpty("email", "scopeUri must not be null or empty");
        Preconditions.checkNotNull(profileBuilder, "Cannot construct an Api with a null ClientBuilder");
        Preconditions.checkNotNull(profileKey, "Cannot construct an Api with a null ClientKey");
        Preconditions.checkNotNull(emailBuilder, "Cannot construct an Api with a null ClientBuilder");
        Preconditions.checkNotNull(emailKey, "Cannot construct an Api with a null ClientKey");
    }
}
