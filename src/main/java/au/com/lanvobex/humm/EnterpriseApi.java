package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.RequestSend;
import com.renvovo.idscan.bento.enterprice.ResponseLogin;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The ID-scan enterprise server's calls (EnterpriseConfig.mEnterpriseAPI). The first commit names
 * the calls but no paths; these paths are the ones this app and its stand-in server agree on, under
 * the "idscanenterprisesvc" root that the NFC step's ODataServlet URL shows.
 */
public interface EnterpriseApi {

    @GET("idscanenterprisesvc/version")
    Call<ServerVersionInfo> serverVersion();

    @FormUrlEncoded
    @POST("idscanenterprisesvc/token")
    Call<ResponseLogin> requestToken(@Field("username") String username, @Field("password") String password, @Field("area") String area, @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("idscanenterprisesvc/token")
    Call<ResponseLogin> login(@Field("username") String username, @Field("password") String password, @Field("area") String area, @Field("grant_type") String grantType);

    @POST("idscanenterprisesvc/journey/upload")
    Call<ResponseUpload> upload(@Header("Authorization") String token, @Body RequestSend body);

    @GET("idscanenterprisesvc/journey/get")
    Call<ResponseJourney> getJourney(@Header("Authorization") String token, @Query("journeyId") String journeyId);

    @POST("idscanenterprisesvc/journey/liveness")
    Call<ResponseUpload> uploadLiveness(@Header("Authorization") String token, @Body LivenessRequest request);

    @POST("idscanenterprisesvc/journey/skip")
    Call<ResponseUpload> skip(@Header("Authorization") String token, @Header("Cookie") String cookie, @Body UploadRequest request);
}
