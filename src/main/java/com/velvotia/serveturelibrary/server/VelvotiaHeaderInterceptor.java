package com.velvotia.serveturelibrary.server;

import com.velvotia.serveturelibrary.util.Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every backend call carries: JSON as the accepted type, and which app and
 * platform is calling (the app id set in Config.initConfig).
 */
public class VelvotiaHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-App-Id", String.valueOf(Config.getInstance().getAppId()))
                .header("X-Platform", "android")
                .build();
        return chain.proceed(request);
    }
}
