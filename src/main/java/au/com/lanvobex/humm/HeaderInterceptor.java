/*
 * OkHttp interceptor that logs each request URL, adds app and authorization headers chosen by the
 * payment channel, and then checks the response. The NetworkHost supplies the crash reporter,
 * device info, scan type and bearer token, and these are read on every call, so a token set later
 * applies to the requests that follow. Empty response bodies are swapped for an empty JSON object,
 * and a response that declares a non-JSON content type is closed and turned into an
 * UnsupportedEncodingException.
 */
package au.com.lanvobex.humm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HeaderInterceptor implements Interceptor {
    public final NetworkHost networkHost;

    public final NetworkHost.PaymentChannel channel;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        CrashReporter reporter = this.networkHost.instrumentationService;
        Interceptor.Chain realChain = chain;
        String url = realChain.request().url().toString();
        Intrinsics.checkExpressionValueIsNotNull(url, "chain.request().url().toString()");
        Objects.requireNonNull(reporter);
        reporter.log("Request: " + url);
        NetworkHost networkHost = this.networkHost;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        Request.Builder requestBuilder = request.newBuilder();
        // The channel's ordinal picks the header set: 0 sends x-prefixed version, product and type
        // headers, 1 sends the same names without the prefix, and 2 sends App-Version and App-Name
        // instead; any other ordinal adds no headers, and each of the three branches also adds
        // App-Device and App-Support.
        int ordinal = this.channel.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                NetworkHost host = this.networkHost;
                Objects.requireNonNull(host);
                requestBuilder.addHeader("app-ver", "1.7.0.10700734");
                requestBuilder.addHeader("product-code", "HUMM");
                requestBuilder.addHeader("app-type", "ANDROID");
                String device = host.stateService.getDeviceInfo();
                requestBuilder.addHeader("App-Device", device);
                String scanType = host.getScanType();
                requestBuilder.addHeader("App-Support", scanType);
                // Authorization is added only when a token exists, as "Bearer " followed by the
                // token; with no token the request goes out without that header.
                if (host.token != null) {
                    String authorization = StringBuilders.builder("Bearer ").append(host.token).toString();
                    requestBuilder.addHeader("Authorization", authorization);
                }
            } else if (ordinal == 2) {
                NetworkHost host = this.networkHost;
                Objects.requireNonNull(host);
                requestBuilder.addHeader("App-Version", "1.7.0.10700734");
                requestBuilder.addHeader("App-Name", "humm-buyer-android");
                String device = host.stateService.getDeviceInfo();
                requestBuilder.addHeader("App-Device", device);
                String scanType = host.getScanType();
                requestBuilder.addHeader("App-Support", scanType);
                if (host.token != null) {
                    String authorization = StringBuilders.builder("Bearer ").append(host.token).toString();
                    requestBuilder.addHeader("Authorization", authorization);
                }
            }
        } else {
            NetworkHost host = this.networkHost;
            Objects.requireNonNull(host);
            requestBuilder.addHeader("x-app-ver", "1.7.0.10700734");
            requestBuilder.addHeader("x-product-code", "HUMM");
            requestBuilder.addHeader("x-app-type", "ANDROID");
            String device = host.stateService.getDeviceInfo();
            requestBuilder.addHeader("App-Device", device);
            String scanType = host.getScanType();
            requestBuilder.addHeader("App-Support", scanType);
            if (host.token != null) {
                String authorization = StringBuilders.builder("Bearer ").append(host.token).toString();
                requestBuilder.addHeader("Authorization", authorization);
            }
        }
        // The headers go into a newly built request before proceeding, and the chain's original
        // request object is left unchanged.
        Response response = realChain.proceed(requestBuilder.build());
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(\n         \u2026               }.build())");
        Objects.requireNonNull(networkHost);
        String contentType = response.header("Content-Type");
        MediaType mediaType = null;
        if (contentType == null) {
            contentType = null;
        }
        if (contentType != null) {
            mediaType = MediaType.parse(contentType);
        }
        ResponseBody body = response.body();
        // contentLength is 0 only for a body known to be empty, because an unknown length reports
        // -1 and skips this branch; the replacement keeps the status code and gives a {} body
        // typed application/json, so an empty reply reads as an empty JSON object.
        if (body != null && body.contentLength() == 0) {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.code(response.code());
            responseBuilder.body(ResponseBody.create(MediaType.parse("application/json"), "{}"));
            response = responseBuilder.build();
            Intrinsics.checkExpressionValueIsNotNull(response, "response.newBuilder().co\u2026 EMPTY_RESPONSE)).build()");
        } else if (!(mediaType == null || (Intrinsics.areEqual(mediaType.type(), "application") && Intrinsics.areEqual(mediaType.subtype(), "json")))) {
            response.close();
            throw new UnsupportedEncodingException(mediaType.toString());
        }
        return response;
    }

    public HeaderInterceptor(NetworkHost networkHost, NetworkHost.PaymentChannel paymentChannel) {
        this.networkHost = networkHost;
        this.channel = paymentChannel;
    }
}
