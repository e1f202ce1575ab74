package au.com.lanvobex.humm;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.renvovo.idscan.bento.enterprice.AdditionalDataEntry;
import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.InputImage;
import com.renvovo.idscan.bento.enterprice.RequestSend;
import com.renvovo.idscan.bento.enterprice.ResponseLogin;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import com.renvovo.idscan.bento.enterprice.listeners.OnGetJourneyListener;
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the ID-scan enterprise server (a server this build can't have; the app's stand-in
 * server answers these calls in tests). One instance per server: base URL, credentials (a token, or
 * a username and password that are exchanged for one), timeout and public-key pins.
 * Transport errors are reported as 9997 (server unreachable) and 9998 (timeout), HTTP errors with
 * their status code.
 */
public class EnterpriseConfig {

    public static final String TAG = "EnterpriseConfig";

    public static final int ERROR_UNREACHABLE = 9997;

    public static final int ERROR_TIMEOUT = 9998;

    public final Context context;

    public final String baseUrl;

    public Credentials credentials;

    /** Seconds. */
    public final int timeOut;

    /** Upload each capture at once (SubmitDocumentJob) rather than on request. */
    public final boolean uploadOnCapture;

    public final List<Certificate> certificates;

    public boolean debugEnabled;

    /** Receives the answer of the next getJourney call (set by CustomerJourney). */
    public OnGetJourneyListener getJourneyListener;

    public final EnterpriseApi mEnterpriseAPI;

    public EnterpriseConfig(Context context, String baseUrl, Credentials credentials, int timeoutSeconds, boolean uploadOnCapture, List<Certificate> certificates, Interceptor interceptor) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.credentials = credentials;
        this.timeOut = timeoutSeconds;
        this.uploadOnCapture = uploadOnCapture;
        this.certificates = certificates != null ? certificates : new ArrayList<>();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (!this.certificates.isEmpty()) {
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            for (Certificate certificate : this.certificates) {
                pinner.add(certificate.host, certificate.pin);
            }
            client.certificatePinner(pinner.build());
        }
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        String root = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.mEnterpriseAPI = new Retrofit.Builder()
                .baseUrl(root)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EnterpriseApi.class);
    }

    public final void log(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * Uploads one journey step; with no token yet, logs in first and keeps the token in
     * credentials.
     */
    public final void upload(final UploadRequest request, final ServerResponseListener listener) {
        log("upload -> Started");
        final Credentials requestCredentials = request.credentials != null ? request.credentials : credentials;
        if (requestCredentials == null) {
            throw new IllegalArgumentException("80001: Invalid argument: Credentials were not provided");
        }
        String token = requestCredentials.getToken();
        if (token != null) {
            mEnterpriseAPI.upload(bearer(token), toRequestSend(request)).enqueue(new UploadResponseCallback(listener));
            return;
        }
        mEnterpriseAPI.requestToken(requestCredentials.getUsername(), requestCredentials.getPassword(), requestCredentials.getArea(), requestCredentials.getGrantType())
                .enqueue(new Callback<ResponseLogin>() {
                    @Override
                    public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                        ResponseLogin login = response.body();
                        if (!response.isSuccessful() || login == null || login.getToken() == null) {
                            listener.onError(response.code(), response.message());
                            return;
                        }
                        requestCredentials.setToken_2(login.getToken());
                        mEnterpriseAPI.upload(bearer(login.getToken()), toRequestSend(request)).enqueue(new UploadResponseCallback(listener));
                    }

                    @Override
                    public void onFailure(Call<ResponseLogin> call, Throwable t) {
                        listener.onError(errorCode(t), String.valueOf(t.getMessage()));
                    }
                });
    }

    /** Asks for the finished journey; the answer goes to getJourneyListener. */
    public final void getJourney(String token, String journeyId) {
        log("getJourney -> Started");
        mEnterpriseAPI.getJourney(bearer(token), journeyId).enqueue(new Callback<ResponseJourney>() {
            @Override
            public void onResponse(Call<ResponseJourney> call, Response<ResponseJourney> response) {
                OnGetJourneyListener listener = getJourneyListener;
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onGetJourney(response.body());
                } else {
                    listener.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseJourney> call, Throwable t) {
                OnGetJourneyListener listener = getJourneyListener;
                if (listener != null) {
                    listener.onError(errorCode(t), String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /** Sends a liveness result; retried tells a second attempt after a fresh login. */
    public final void uploadLiveness(String token, LivenessRequest request, boolean retried, ServerResponseListener listener) {
        log("uploadLiveness -> Started, retried: " + retried);
        mEnterpriseAPI.uploadLiveness(bearer(token), request).enqueue(new UploadResponseCallback(listener));
    }

    static String bearer(String token) {
        return "Bearer " + token;
    }

    static int errorCode(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        return t instanceof IOException ? ERROR_UNREACHABLE : 0;
    }

    /** The upload body: the step's images as InputImages plus its additional data and fields. */
    final RequestSend toRequestSend(UploadRequest request) {
        List<InputImage> images = new ArrayList<>();
        if (request.image != null) {
            images.add(new InputImage(request.image, InputImage.DOCUMENT_IMAGE_NAME));
        }
        for (Bitmap attached : request.attachedImages) {
            images.add(new InputImage(attached, InputImage.DOCUMENT_IMAGE_NAME));
        }
        if (request.selfieImage != null) {
            images.add(new InputImage(request.selfieImage, InputImage.SELFIE_IMAGE_NAME));
        }
        ArrayList<AdditionalDataEntry> additionalData = new ArrayList<>(request.additionalData);
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            additionalData.add(new AdditionalDataEntry(field.getKey(), field.getValue()));
        }
        String journeyId = request.journeyId != null ? request.journeyId : request.documentJourneyId;
        // Bit 2 (means id), 16 (source) and 32 (exclude images) keep RequestSend's defaults.
        return new RequestSend(journeyId, null, request.cropFlag == UploadRequest.CropFlag.YES ? 0 : 1, images, 0, 0, additionalData, null, 2 | 16 | 32, null);
    }

    /** Hands an upload answer to its listener. */
    static final class UploadResponseCallback implements Callback<ResponseUpload> {
        final ServerResponseListener listener;

        UploadResponseCallback(ServerResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseUpload> call, Response<ResponseUpload> response) {
            if (response.isSuccessful()) {
                listener.onUploaded(response.body());
            } else {
                listener.onError(response.code(), response.message());
            }
        }

        @Override
        public void onFailure(Call<ResponseUpload> call, Throwable t) {
            listener.onError(errorCode(t), String.valueOf(t.getMessage()));
        }
    }
}
