package com.velvotia.serveturelibrary.server;

import com.velvotia.serveturelibrary.model.ApiInfo;
import com.velvotia.serveturelibrary.model.Credential;
import com.velvotia.serveturelibrary.model.peoplenet.PunchOD;
import com.velvotia.serveturelibrary.model.peoplenet.PunchResponse;
import com.velvotia.serveturelibrary.model.peoplenet.TcView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Static holder for the PeopleNet time-clock client. The service is on while the signed-in
 * user's api_info holds a PeopleNet entry (api id 3) with a base URL; its user name and password
 * sign every call (HTTP basic). JSON uses the model classes' field names as they are.
 */
public class PeopleNetServer {

    public static final int PEOPLENET_API_ID = 3;

    private static final String BASE_URL_KEY = "base_url";
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";

    private static String baseUrl;
    private static String username;
    private static String password;
    private static PeopleNetInterface peopleNetInterface;

    /**
     * Reads the PeopleNet entry of the user's api list. Without one the service is off.
     */
    public static void initializePeopleNetService(List<ApiInfo> apiInfoList) {
        baseUrl = null;
        username = null;
        password = null;
        peopleNetInterface = null;
        if (apiInfoList == null) {
            return;
        }
        for (ApiInfo apiInfo : apiInfoList) {
            if (apiInfo.getApiId() != PEOPLENET_API_ID || apiInfo.getCredentials() == null) {
                continue;
            }
            for (Credential credential : apiInfo.getCredentials()) {
                switch (credential.getFieldName()) {
                    case BASE_URL_KEY:
                        // Retrofit needs a base URL that ends in a slash.
                        String url = credential.getFieldValue();
                        // A set "staffmark.server.base" replaces the host, as in Server.
                        String host = System.getProperty("staffmark.server.base");
                        if (host != null) url = url.replaceFirst("^[a-z]+://[^/]+", host);
                        baseUrl = url.endsWith("/") ? url : url + "/";
                        break;
                    case USERNAME_KEY:
                        username = credential.getFieldValue();
                        break;
                    case PASSWORD_KEY:
                        password = credential.getFieldValue();
                        break;
                }
            }
        }
    }

    public static boolean isServiceEnabled() {
        return baseUrl != null;
    }

    /**
     * Built on first use after each initialization. Call only while isServiceEnabled().
     */
    public static PeopleNetInterface getPeopleNetInterface() {
        if (peopleNetInterface == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            if (username != null && password != null) {
                final String authorization = okhttp3.Credentials.basic(username, password);
                client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", authorization)
                        .build()));
            }
            peopleNetInterface = new Retrofit.Builder()
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
                    .create(PeopleNetInterface.class);
        }
        return peopleNetInterface;
    }

    /**
     * PeopleNet endpoints used by the app.
     */
    public interface PeopleNetInterface {
        /** Records a punch (punchType "O" = out) at the given position. */
        @POST("punch")
        Call<PunchResponse> punch(@Query("latitude") double latitude,
                                  @Query("longitude") double longitude,
                                  @Body PunchOD punch);

        /** The time card of one on-demand shift on the given date. */
        @GET("timecard")
        Call<TcView> timeCard(@Query("date") String requestDate,
                              @Query("on_demand_id") String onDemandId,
                              @Query("detailed") boolean detailed);
    }
}
