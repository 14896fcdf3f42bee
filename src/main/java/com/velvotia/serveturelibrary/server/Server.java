/*
 * Builds Retrofit service proxies for the main API, the POEditor API, an employee-portal host and
 * a geocoding host, each with its own Gson converter, OkHttp client and timeouts. Each getter
 * creates its proxy on the first call, stores it in a static field and returns the stored one
 * afterwards. The main API Gson adds a custom GeneralData deserializer and int, double and float
 * adapters, while the others only map snake_case names and parse leniently. setTestMode changes
 * the main base and clears the cached proxy, so it must run before the getInstance call whose host
 * it should affect.
 */
package com.velvotia.serveturelibrary.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.response.GeneralData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static holder for the Retrofit clients; each is built on first request and then reused.
 * A set system property "staffmark.server.base" (scheme://host:port) replaces the host of every base below.
 */
public class Server {

    /**
     * Retrofit needs a base URL ending in "/", so "/api/" is appended and endpoint paths in
     * ServerInterface resolve beneath it.
     */
    private static String SERVER_BASE = System.getProperty("staffmark.server.base", "https://prod1.service.example") + "/api/";

    /**
     * Same host without the API suffix; it is public and reassigned by setTestMode, so readers see
     * the current mode's value.
     */
    public static String RESOURCE_BASE = System.getProperty("staffmark.server.base", "https://prod1.service.example");

     /**
      * Null until the first getInstance builds it; being public, other code can parse JSON with
      * the same adapters as the API responses.
      */
     public static Gson serverGsonVelvotia;
     /**
      * Shared by getGeoInterface and getPOEditorInstance; whichever builds last overwrites it,
      * with identical settings either way.
      */
     private static Gson serverGsonPOEditor;
     private static Gson serverGsonEmployeePortal;

    /**
     * Clearing serverInstance makes the next getInstance() rebuild against the new base.
     * References obtained earlier still point at the old host, and the other clients and
     * serverGsonVelvotia are kept.
     */
    public static void setTestMode(boolean b) {
        serverInstance = null;
        if (b) {
            SERVER_BASE = System.getProperty("staffmark.server.base", "https://dev.service.example") + "/api/";
            RESOURCE_BASE = System.getProperty("staffmark.server.base", "https://dev.service.example");
        } else {
            SERVER_BASE = System.getProperty("staffmark.server.base", "https://prod1.service.example") + "/api/";
            RESOURCE_BASE = System.getProperty("staffmark.server.base", "https://prod1.service.example");
        }
    }

    private static ServerInterface serverInstance;
    private static POEditorInterface poEditorInterface;
    private static EmployeePortalInterface employeePortalInterface;
    private static GeocodeInterface geoInterface;
    private static OkHttpClient okHttpClient;


    /**
     * Builds a client whose interceptors run in order: the forbidden check, the header
     * interceptor, then full body logging, all with 60-second timeouts.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            return new OkHttpClient.Builder()
                    .addInterceptor(new ForbiddenInterceptor())
                    .addInterceptor(new VelvotiaHeaderInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Geocoding proxy with 40-second timeouts and basic logging only, without the auth and header
     * interceptors of the main client.
     */
    public static GeocodeInterface getGeoInterface() {
        if (geoInterface == null) {

            serverGsonPOEditor = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(serverGsonPOEditor))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("staffmark.server.base", "https://maps.googleapis.com"));

            geoInterface = retrofitBuilder.build().create(GeocodeInterface.class);
        }
        return geoInterface;
    }

    public static ServerInterface getInstance() {

        // Turns a {"data_name", "data_content"} object into GeneralData; this lambda is created on
        // every call but used only when the Gson is first built.
        JsonDeserializer<GeneralData> dataDeserializer = (json, typeOfT, context) -> {

            JsonObject jsonObject = json.getAsJsonObject();

            // A missing data_name gives null from get, and getAsString then throws a
            // NullPointerException, failing the whole response parse.
            String data_name = jsonObject.get("data_name").getAsString();

            JsonElement contentElement = jsonObject.get("data_content");

            String content;
            // Primitive content keeps its plain text, while objects and arrays keep their JSON
            // text: {"data_content":{"a":1}} yields the string {"a":1}.
            if (contentElement.isJsonPrimitive()) {
                content = contentElement.getAsString();
            } else {
                content = contentElement.toString();
            }

            return new GeneralData(content, data_name);
        };

        if (serverInstance == null) {

            // Built only once and kept across setTestMode, so rebuilt proxies reuse the same
            // converter settings.
            if (serverGsonVelvotia == null) {
                serverGsonVelvotia = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(GeneralData.class, dataDeserializer)
                        .registerTypeAdapter(Integer.TYPE, new IntTypeAdapter())
                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                        .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
                        .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                        .registerTypeAdapter(Float.TYPE, new FloatTypeAdapter())
                        .registerTypeAdapter(Float.class, new FloatTypeAdapter()).create();
            }

            // The main API proxy uses the forbidden, header and logging interceptors of
            // getOkHttpClient.
            OkHttpClient okHttpClient = getOkHttpClient();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(serverGsonVelvotia))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(SERVER_BASE);

            // SERVER_BASE is read only here, so the host a proxy targets is fixed when it is
            // built.
            serverInstance = retrofitBuilder.build().create(ServerInterface.class);
        }
        return serverInstance;
    }

    /**
     * POEditor proxy with short 10-second timeouts and full body logging; "/" is appended to its
     * base so relative paths resolve under the host root.
     */
    public static POEditorInterface getPOEditorInstance() {

        if (poEditorInterface == null) {

            serverGsonPOEditor = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();


            String POEDITOR_SERVER_BASE = System.getProperty("staffmark.server.base", "https://api.poeditor.com") + "/";

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(serverGsonPOEditor))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(POEDITOR_SERVER_BASE);

            poEditorInterface = retrofitBuilder.build().create(POEditorInterface.class);
        }
        return poEditorInterface;
    }


    /**
     * Employee-portal proxy with no interceptors at all, so neither headers are added nor traffic
     * logged, and 60-second timeouts.
     */
    public static EmployeePortalInterface getEmployeePortalInstance() {
        if (employeePortalInterface == null) {
            serverGsonEmployeePortal = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setLenient()
                    .create();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            String HR_SERVER_BASE = System.getProperty("staffmark.server.base", "http://localhost") + "/";

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(serverGsonEmployeePortal))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HR_SERVER_BASE);

            employeePortalInterface = retrofitBuilder.build().create(EmployeePortalInterface.class);
        }
        return employeePortalInterface;
    }
}
