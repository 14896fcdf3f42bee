/*
 * Holds the Bullhorn settings as static state and lazily builds three cached Retrofit services
 * (auth, login and rest). They share the same Gson, logging, redirect and timeout setup and differ
 * only in base URL. initializeBullhornService fills the URLs and credentials from the integration
 * list. It must run before the first auth or login getter call, because each getter reads its URL
 * only when it first builds its service. Later URL changes never reach an already built service.
 * The rest service takes its URL from Server.RESOURCE_BASE instead.
 */
package com.velvotia.serveturelibrary.jobsearch.server.bullhorn;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHJobSubmissionMapping;
import com.velvotia.serveturelibrary.model.ApiInfo;
import com.velvotia.serveturelibrary.model.Credential;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BullhornServer {

    /**
     * Each cached service stays null until its getter first succeeds and is never reset
     * afterwards.
     */
    private static BullHornAuthNetworkInterface bullHornAuthNetworkInterface;
    private static BullHornLoginNetworkInterface bullHornLoginNetworkInterface;
    private static BullHornRestNetworkInterface bullHornRestNetworkInterface;

    private static String BHRestURL;
    /**
     * This starts from a stored DataManager value at class load, but
     * getBullHornRestNetworkInterface overwrites it with Server.RESOURCE_BASE on every call.
     */
    public static String BHSearchRestURL = DataManager.stringValueWithKey("BHRestUrl");
    public static String BHAuthURL;
    private static String BHAPIUserExternalID;
    public static String ClientID;
    public static String ClientSecret;
    private static String EntitySubscriptionId;
    public static String APIUsername;
    public static String APIPassword;
    /**
     * This is copied from the job order note flag of the integration with API id 4. It keeps false
     * when no such integration is present.
     */
    public static boolean isNoteEnabled = false;

    /**
     * These constants are the credential field names matched in initializeBullhornService. A
     * credential with any other name is ignored.
     */
    private static final String BHRestURLKey = "BHRestURL";
    private static final String BHAuthURLKey = "BHAuthURL";
    private static final String BHAPIUserExternalIDKey = "BHAPIUserExternalID";
    private static final String ClientIDKey = "ClientID";
    private static final String ClientSecretKey = "ClientSecret";
    private static final String EntitySubscriptionIdKey = "EntitySubscriptionId";
    private static final String APIUsernameKey = "APIUsername";
    private static final String APIPasswordKey = "APIPassword";


    public static BullHornAuthNetworkInterface getBullHornAuthNetworkInterface() {

        if (bullHornAuthNetworkInterface == null) {

            // Gson maps camelCase Java fields to snake_case JSON names, so accessToken matches
            // access_token. Lenient mode also lets it read loosely formed JSON.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(httpLogLevel());

            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            okClientBuilder.addInterceptor(logging);
            // Redirects are not followed, so a 3xx response and its Location header reach the
            // caller and the redirect interceptor instead of being chased automatically.
            okClientBuilder.followRedirects(false);
            okClientBuilder.addInterceptor(interceptor);
            okClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.readTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient client = okClientBuilder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(BHAuthURL)
                    .build();

            bullHornAuthNetworkInterface = retrofit.create(BullHornAuthNetworkInterface.class);
        }

        return bullHornAuthNetworkInterface;

    }

    public static BullHornLoginNetworkInterface getBullHornLoginNetworkInterface() {

        // The build is the same as the auth service, but it uses BHRestURL, which must already be
        // set when this first runs.
        if (bullHornLoginNetworkInterface == null) {

            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(httpLogLevel());

            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            okClientBuilder.addInterceptor(logging);
            okClientBuilder.followRedirects(false);
            okClientBuilder.addInterceptor(interceptor);
            okClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.readTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient client = okClientBuilder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(BHRestURL)
                    .build();

            bullHornLoginNetworkInterface = retrofit.create(BullHornLoginNetworkInterface.class);
        }

        return bullHornLoginNetworkInterface;

    }

    public static BullHornRestNetworkInterface getBullHornRestNetworkInterface() {

        // This assignment happens on every call, but after the first build the cached service
        // keeps the base URL it was built with.
        BHSearchRestURL = Server.RESOURCE_BASE;
        // When RESOURCE_BASE is empty and nothing has been built yet, no service is created and
        // the method returns null. A later call can still build it once the URL is non-empty.
        if (bullHornRestNetworkInterface == null && !BHSearchRestURL.isEmpty()) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(httpLogLevel());

            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            okClientBuilder.addInterceptor(logging);
            okClientBuilder.followRedirects(false);
            okClientBuilder.addInterceptor(interceptor);
            okClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.readTimeout(60, TimeUnit.SECONDS);
            okClientBuilder.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient client = okClientBuilder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(BHSearchRestURL)
                    .build();

            bullHornRestNetworkInterface = retrofit.create(BullHornRestNetworkInterface.class);
        }

        return bullHornRestNetworkInterface;

    }

    // HTTP traffic is only logged when debug logging is enabled for the OkHttp tag
    private static HttpLoggingInterceptor.Level httpLogLevel() {
        return Log.isLoggable("OkHttp", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE;
    }

    // Logs the redirect target of each response
    private static Interceptor interceptor = new Interceptor() {


        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // For a response without a Location header, header() returns null, so the message ends
            // in "null".
            Log.d("REDIRECT", "to" + response.header("Location"));
            return response;
        }

    };

    public static void initializeBullhornService(List<ApiInfo> integrations) {

        if (integrations != null) {
            for (ApiInfo integration : integrations) {
                // Only integrations with API id 4 are read. If several match, each one overwrites
                // the fields set by the one before it.
                if (integration.getApiId() == 4) {

                    isNoteEnabled = integration.isJobOrderNote();

                    List<Credential> credentials = integration.getCredentials();
                    for (Credential credential : credentials) {
                        switch (credential.getFieldName()) {
                            case BHAuthURLKey:
                                // The stored host value gets an https scheme and a path ending in
                                // a slash. Retrofit requires a base URL with a path to end in a
                                // slash. A set "staffmark.server.base" replaces the host, as in
                                // Server.
                                BHAuthURL = System.getProperty("staffmark.server.base", "https://" + credential.getFieldValue()) + "/oauth/";
                                break;
                            case BHAPIUserExternalIDKey:
                                BHAPIUserExternalID = credential.getFieldValue();
                                break;
                            case BHRestURLKey:
                                // The same override property replaces the scheme and host here as
                                // well, so when it is set the auth and rest URLs share that host
                                // and differ only in their /oauth/ or /rest-services/ suffix.
                                BHRestURL = System.getProperty("staffmark.server.base", "https://" + credential.getFieldValue()) + "/rest-services/";
                                break;
                            case ClientIDKey:
                                ClientID = credential.getFieldValue();
                                break;
                            case ClientSecretKey:
                                ClientSecret = credential.getFieldValue();
                                break;
                            case EntitySubscriptionIdKey:
                                EntitySubscriptionId = credential.getFieldValue();
                                break;
                            case APIUsernameKey:
                                APIUsername = credential.getFieldValue();
                                break;
                            case APIPasswordKey:
                                APIPassword = credential.getFieldValue();
                                break;
                        }

                    }

                    BHJobSubmissionMapping jobSubmissionMapping = integration.getJobSubmissionMapping();
                    // These are the default status labels used when the integration gives no
                    // mapping or leaves a label null.
                    String submit = "Submitted";
                    String decline = "Rejected";

                    if(jobSubmissionMapping != null){
                        // Each label falls back on its own. A mapping with a submitted value but a
                        // null declined value stores the custom submit label and "Rejected".
                        if(integration.getJobSubmissionMapping().getSubmitted() != null){
                            submit = integration.getJobSubmissionMapping().getSubmitted();
                        }
                        DataManager.putStringValueWithKey("BHSubmit", submit);

                        if(integration.getJobSubmissionMapping().getDeclined() != null){
                            decline = integration.getJobSubmissionMapping().getDeclined();
                        }
                        DataManager.putStringValueWithKey("BHDecline", decline);
                    }else{
                        // With no mapping, the defaults are still written. Every matching
                        // integration therefore leaves both BHSubmit and BHDecline set in
                        // DataManager.
                        DataManager.putStringValueWithKey("BHSubmit", submit);
                        DataManager.putStringValueWithKey("BHDecline", decline);
                    }
                }
            }
        }
    }

}
