package au.com.lanvobex.humm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Objects;

/**
 * Adds app and auth headers according to the payment channel, then makes sure the response body
 * can be read as JSON.
 */
public final class HeaderInterceptor implements jx2 {
    public final NetworkHost session;

    public final NetworkHost.PaymentChannel platform;

    @Override
    public final sx2 a(jx2.a chain) throws IOException {
        InstrumentationService reporter = this.session.instrumentationService;
        wy2 realChain = (wy2) chain;
        String url = realChain.e.a.i;
        Intrinsics.b(url, "chain.request().url().toString()");
        Objects.requireNonNull(reporter);
        // Every request URL is written to the crash log before the request is sent.
        CrashlyticsHolder.a().b("Request: " + url);
        NetworkHost apiService = this.session;
        qx2 request = realChain.e;
        Objects.requireNonNull(request);
        qx2.a requestBuilder = new qx2.a(request);
        // Header sets are chosen by ordinal: 0 uses x-prefixed names, 1 uses plain names, and 2
        // uses App-Version and App-Name. Any other ordinal adds none, and reordering
        // PaymentChannel changes which set each channel gets.
        int ordinal = this.platform.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                NetworkHost apiService2 = this.session;
                Objects.requireNonNull(apiService2);
                requestBuilder.c.a("app-ver", "1.7.0.10700734");
                requestBuilder.c.a("product-code", "HUMM");
                requestBuilder.c.a("app-type", "ANDROID");
                String device = apiService2.stateService.getDeviceInfo();
                requestBuilder.c.a("App-Device", device);
                String scanType = apiService2.getScanType();
                requestBuilder.c.a("App-Support", scanType);
                // Authorization is added only when a token is set; otherwise the request goes out
                // without it.
                if (apiService2.token != null) {
                    String authorization = StringBuilders.builder("Bearer ").append(apiService2.token).toString();
                    requestBuilder.c.a("Authorization", authorization);
                }
            } else if (ordinal == 2) {
                NetworkHost apiService3 = this.session;
                Objects.requireNonNull(apiService3);
                requestBuilder.c.a("App-Version", "1.7.0.10700734");
                requestBuilder.c.a("App-Name", "humm-buyer-android");
                String device2 = apiService3.stateService.getDeviceInfo();
                requestBuilder.c.a("App-Device", device2);
                String scanType2 = apiService3.getScanType();
                requestBuilder.c.a("App-Support", scanType2);
                if (apiService3.token != null) {
                    String authorization2 = StringBuilders.builder("Bearer ").append(apiService3.token).toString();
                    requestBuilder.c.a("Authorization", authorization2);
                }
            }
        } else {
            NetworkHost apiService4 = this.session;
            Objects.requireNonNull(apiService4);
            requestBuilder.c.a("x-app-ver", "1.7.0.10700734");
            requestBuilder.c.a("x-product-code", "HUMM");
            requestBuilder.c.a("x-app-type", "ANDROID");
            String device3 = apiService4.stateService.getDeviceInfo();
            requestBuilder.c.a("App-Device", device3);
            String scanType3 = apiService4.getScanType();
            requestBuilder.c.a("App-Support", scanType3);
            if (apiService4.token != null) {
                String authorization3 = StringBuilders.builder("Bearer ").append(apiService4.token).toString();
                requestBuilder.c.a("Authorization", authorization3);
            }
        }
        sx2 response = realChain.b(requestBuilder.a(), realChain.b, realChain.c);
        Intrinsics.b(response, "chain.proceed(\n         \u2026               }.build())");
        Objects.requireNonNull(apiService);
        String contentType = response.i.c("Content-Type");
        lx2 mediaType = null;
        if (contentType == null) {
            contentType = null;
        }
        if (contentType != null) {
            mediaType = lx2.b(contentType);
        }
        tx2 body = response.j;
        // A body of length 0 is replaced with "{}" typed application/json, keeping the status
        // code. An unknown length (-1) is not replaced.
        if (body != null && body.contentLength() == 0) {
            sx2.a responseBuilder = new sx2.a(response);
            responseBuilder.c = response.f;
            responseBuilder.g = tx2.create(lx2.b("application/json"), "{}");
            response = responseBuilder.a();
            Intrinsics.b(response, "response.newBuilder().co\u2026 EMPTY_RESPONSE)).build()");
        } else if (!(mediaType == null || (Intrinsics.a(mediaType.b, "application") && Intrinsics.a(mediaType.c, "json")))) {
            throw new UnsupportedEncodingException(mediaType.a);
        }
        return response;
    }

    public HeaderInterceptor(NetworkHost networkHost, NetworkHost.PaymentChannel paymentChannel) {
        this.session = networkHost;
        this.platform = paymentChannel;
    }
}
